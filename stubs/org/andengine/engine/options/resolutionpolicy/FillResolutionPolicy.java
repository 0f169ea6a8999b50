// Stand-in for AndEngine (not served by any registry): stretch the camera over the whole view (Engine.onTouch scales by it).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
