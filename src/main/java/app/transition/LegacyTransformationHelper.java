/*
 * Deprecated Material FAB scrim transformation behaviour, subclassed without changes.
 */
package app.transition;

import com.google.android.material.transformation.FabTransformationScrimBehavior;

@Deprecated
public final class LegacyTransformationHelper extends FabTransformationScrimBehavior {}
