// Stand-in for AndEngine's IResolutionPolicy: plain, no GL (nothing is measured).
package org.andengine.engine.options.resolutionpolicy;

/**
 * Empty here; AndEngine's interface declares onMeasure to size the render view.
 */
public interface IResolutionPolicy {
}
