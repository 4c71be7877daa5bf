/*
 * Event listener told of new description definitions, as a raw list, and a toggle flag.
 */
package com.cms.production.util;

import java.util.ArrayList;
import java.util.EventListener;

 public interface DescriptionModeListener extends EventListener {

     public void descriptionModeChanged(ArrayList newDescriptionDefns, boolean descriptionToggle);

 }
