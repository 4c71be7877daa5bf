package com.cms.production.core;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * This is a collection of PlannedProduction objects.
 */
public class PlannedProductions implements Comparator, Transferable {
   /**
    * Untyped Vector holding only PlannedProduction; any other element makes the casts below throw
    * ClassCastException.
    */
   private Vector productions = new Vector();
   private DataFlavor[] dataFlavors = new DataFlavor[1];
   
   /** Creates a new, empty collection of PlannedProduction objects. */
   public PlannedProductions() {
       this.dataFlavors[0] = new DataFlavor(PlannedProductions.class, "ProductionList");
   }

   /**
    * Adds a PlannedProduction to the collection of PlannedProduction objects.
    * @param production The PlannedProduction object to be added.
    */
   public void addPlannedProduction(PlannedProduction production) {
      productions.addElement(production);
   }

   /**
    * Adds a PlannedProduction Object to the collection of PlannedProductions at
    * position - index.
    * @param production The PlannedProduction object to be added.
    * @param index The position to place the PlannedProduction within the
    * collection of PlannedProductions objects.
    */
   public void addPlannedProduction(PlannedProduction production, int index) {
      productions.add(index, production);
   }

   /**
    * Retrieves the PlannedProduction in the list at position "index".
    *
    */
   public PlannedProduction getPlannedProduction(int index) {
      return (PlannedProduction)productions.get(index);
   }

   /**
    * Returns the number of PlannedProduction objects in this PlannedProductions.
    */
   public int getPlannedProductionCount() {
      return productions.size();
   }

   /**
    * Removes the first occurance of a production in the list that is equal
    * to the production passed.
    */
   public int removePlannedProduction(PlannedProduction production) {

      // Matches through PlannedProduction.equals (part, sequence and work order number), so a
      // different instance of the same production is removed. Returns the removed position, or -1
      // when none matched.
      for (int i = 0; i < productions.size(); i++) {
         if(((PlannedProduction)productions.get(i)).equals(production)) {
            productions.remove(i);
            return i;
         }
      }
      return -1;
   }

   /**
    * Removes a PlannedProduction object from the collection of PlannedProductions
    * at position index.
    * @param index This int is the position of production within the PlannedProductions.
    */
   public void removePlannedProduction(int index) {
      productions.remove(index);
   }

   /**
    * Removes all PlannedProduction objects from the collection of PlannedProductions.
    */
   public void clear() {
      productions.clear();
   }

   /**
    * Checks the collection of PlannedProductions for a production that is equal
    * to the production passed.
    */
   public boolean contains(PlannedProduction production) {

      for (int i = 0; i < productions.size(); i++) {
         if(((PlannedProduction)productions.get(i)).equals(production)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Performs a copy on the collection of PlannedProductions objects.
    * 
    * @return a copy of the current collecion.
    */
   public PlannedProductions copy() {
       // Shallow copy: the new list holds the same PlannedProduction instances, so changing one
       // shows in both lists. Use getPlannedProductionsDeepCopy for independent elements.
       PlannedProductions plannedProductions = new PlannedProductions();

       for (int index = 0; index < this.productions.size(); index++) {
           plannedProductions.addPlannedProduction((PlannedProduction)this.productions.get(index));
       }

       return plannedProductions;
   }

   /** Perform a deep copy on contents of this list of PlannedProductions. */
   public PlannedProductions getPlannedProductionsDeepCopy() {
       PlannedProductions prods = new PlannedProductions();

       for (int offset = 0; offset < this.productions.size(); offset++) {
           prods.addPlannedProduction(((PlannedProduction)this.productions.get(offset)).copy());
       }

       return prods;
   }

   /**
    * Sorts the order of the PlannedProductions objects (in collection) based upon
    * the productions sequence start date (earliest first).
    */
   public void sort() {
      Vector sortedList = new Vector();
      Object[] prodArray = productions.toArray();

      // Arrays.sort on objects is stable, so productions with equal start dates keep their
      // previous relative order.
      Arrays.sort(prodArray, this);

      for(int i = 0; i < prodArray.length; i++) {
         sortedList.add(prodArray[i]);
      }
      // Replaces the Vector instead of reordering it in place.
      productions = sortedList;
   }

   public int compare(Object o1, Object o2) {
      PlannedProduction prodFrom = (PlannedProduction)o1;
      PlannedProduction prodTo = (PlannedProduction)o2;
      // Ascending by sequence start date. Each start date must be non-null or the sort throws.
      return prodFrom.getSequenceStartDate().compareTo(prodTo.getSequenceStartDate());
   }

   /**
    * Returns an array of flavors in which this PlannedProductions can
    * provide the data.
    */
    public DataFlavor[] getTransferDataFlavors() {
        return dataFlavors;
    }

   /**
    * Determines whether or not this PlannedProductions has the capabilites
    * described in the data flavor passed.
    */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Accepts only a flavor with both the name "ProductionList" and this class, so a single
        // PlannedProduction flavor is not accepted.
        if (flavor.getHumanPresentableName().equals(this.dataFlavors[0].getHumanPresentableName()) &&
                flavor.getRepresentationClass().equals(this.dataFlavors[0].getRepresentationClass()) ) {

            return true;
        } else {
            return false;
        }
    }

   /**
    * Returns the PlannedProductions object.
    */
    public Object getTransferData(DataFlavor flavor) throws java.awt.datatransfer.UnsupportedFlavorException, java.io.IOException {
        // Returns this same collection, not a copy, and does not check the flavor against
        // isDataFlavorSupported.
        return this;
    }

}
