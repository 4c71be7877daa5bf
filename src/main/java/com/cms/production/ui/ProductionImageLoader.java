/*
 * Loads the production screens' icon images from resources beside ImageResourceStub and serves
 * them by string key. Each image is created when the class initializes, with the fire and scale
 * icons rescaled. loadProductionImages then fills the key map and blocks on a MediaTracker until
 * every image finishes loading or fails. The map starts empty, so getImage returns images only
 * after loadProductionImages has run.
 */
package com.cms.production.ui;

import com.cms.common.ui.images.ImageResourceStub;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.util.Hashtable;

import javax.swing.JLabel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProductionImageLoader {

	private static Logger logger = LogManager.getLogger(ProductionImageLoader.class);

	/**
	 * Toolkit.createImage returns at once and loads pixels lazily. The MediaTracker in
	 * loadProductionImages forces these loads to complete.
	 */
	private static Image leftArrow = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("leftArrow.gif"));
	private static Image rightArrow = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("rightArrow.gif"));
	private static Image upArrow = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("upArrow.gif"));
	private static Image downArrow = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("downArrow.gif"));
	/**
	 * Scaled to 15x20 pixels with smooth scaling. The scaled instance is the one tracked and
	 * stored in the map.
	 */
	private static Image fire = Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("fire.gif"))
			.getScaledInstance(15, 20, Image.SCALE_SMOOTH);
	private static Image free = Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("free.gif"));
	private static Image anchor = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("anchor.gif"));
	private static Image checkBox = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("checkBox.png"));
	/**
	 * Scaled to 30x25 pixels with smooth scaling.
	 */
	private static Image scale = Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("Scale.png"))
			.getScaledInstance(30, 25, Image.SCALE_SMOOTH);
	private static Image refresh = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("Refresh.gif"));
	private static Image money = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("Money Stack.gif"));
	private static Image wrench = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("Manufacturing 2.gif"));
	private static Image truck = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("Delivery Truck 1.gif"));
	private static Image repetitiveScheduler = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("RepetitiveScheduler.png"));
	private static Image drumImage = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("small_Drum.jpg"));
	private static Image notes = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("notes.png"));
	private static Image filter = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("Symbol Filter.png"));
	private static Image calendarWarning = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("Calendar Warning.png"));
	private static final Image IMG_FIXED_SCHEDULE = Toolkit.getDefaultToolkit()
			.createImage(ImageResourceStub.class.getResource("Calendar Configuration.png"));

	/**
	 * Key-to-image map read by getImage. It stays empty until initImageMap runs.
	 */
	private static Hashtable<String, Image> productionImages = new Hashtable<String, Image>();
	public static final String LEFT_ARROW = "LeftArrow";
	public static final String RIGHT_ARROW = "RightArrow";
	public static final String UP_ARROW = "UpArrow";
	public static final String DOWN_ARROW = "DownArrow";
	public static final String FIRE = "Fire";
	public static final String FREE = "Free";
	public static final String ANCHOR = "Anchor";
	public static final String CHECK = "Check";
	public static final String SCALE = "Scale";
	public static final String REFRESH = "Refresh";
	public static final String TRUCK = "Truck";
	public static final String WRENCH = "Wrench";
	public static final String MONEY = "Money";
	public static final String DRUM_IMAGE = "DrumImage";
	public static final String NOTES = "Notes";
	public static final String FILTER = "Filter";
	public static final String CALENDAR_WARNING = "CalendarWarning";
	public static final String FIXED_SCHEDULE = "FixedSchedule";

	public static final String REPETITIVE_SCHEDULER = "RepetitiveScheduler";

	/**
	 * Set only after a wait that ends with no load errors.
	 */
	private static boolean loaded;

	public static void loadProductionImages() {

		if (!loaded) {
			// The map is filled before waiting, so keys resolve even if some images fail to load.
			// When the method runs again while loaded is still false, the same entries are simply
			// put again.
			initImageMap();
			// MediaTracker needs a component to observe loading, and a bare JLabel serves that
			// role.
			JLabel baseComponent = new JLabel();
			MediaTracker tracker = new MediaTracker(baseComponent);
			// Each image gets its own tracker ID, 0 through 18, one per image field.
			tracker.addImage(leftArrow, 0);
			tracker.addImage(rightArrow, 1);
			tracker.addImage(upArrow, 2);
			tracker.addImage(downArrow, 3);
			tracker.addImage(fire, 4);
			tracker.addImage(free, 5);
			tracker.addImage(anchor, 6);
			tracker.addImage(checkBox, 7);
			tracker.addImage(scale, 8);
			tracker.addImage(refresh, 9);
			tracker.addImage(truck, 10);
			tracker.addImage(money, 11);
			tracker.addImage(wrench, 12);
			tracker.addImage(repetitiveScheduler, 13);
			tracker.addImage(drumImage, 14);
			tracker.addImage(notes, 15);
			tracker.addImage(filter, 16);
			tracker.addImage(calendarWarning, 17);
			tracker.addImage(IMG_FIXED_SCHEDULE, 18);
			try {
				// Blocks the calling thread until every tracked image has loaded or failed. If
				// this runs on the event dispatch thread, the UI waits with it.
				tracker.waitForAll();
				// After any load error the warning is logged and loaded stays false, so the next
				// call repeats the load.
				if (tracker.isErrorAny()) {
					logger.warn("Some images might be unavailable");
				} else {
					loaded = true;
				}
			} catch (InterruptedException ie) {
				// On interruption the exception is logged as a warning and loaded stays false.
				logger.warn(ie);
			}
		}
	}

	private static void initImageMap() {
		productionImages.put(LEFT_ARROW, leftArrow);
		productionImages.put(RIGHT_ARROW, rightArrow);
		productionImages.put(UP_ARROW, upArrow);
		productionImages.put(DOWN_ARROW, downArrow);
		productionImages.put(FIRE, fire);
		productionImages.put(FREE, free);
		productionImages.put(ANCHOR, anchor);
		productionImages.put(CHECK, checkBox);
		productionImages.put(SCALE, scale);
		productionImages.put(REFRESH, refresh);
		productionImages.put(TRUCK, truck);
		productionImages.put(MONEY, money);
		productionImages.put(WRENCH, wrench);
		productionImages.put(REPETITIVE_SCHEDULER, repetitiveScheduler);
		productionImages.put(DRUM_IMAGE, drumImage);
		productionImages.put(NOTES, notes);
		productionImages.put(FILTER, filter);
		productionImages.put(CALENDAR_WARNING, calendarWarning);
		productionImages.put(FIXED_SCHEDULE, IMG_FIXED_SCHEDULE);

	}

	/**
	 * Returns null for an unknown key, or for any key before the first loadProductionImages call.
	 */
	public static Image getImage(String key) {
		return productionImages.get(key);
	}

}
