package app.transition;

/**
 * Adds no members; all of its behavior comes from the superclass.
 */
@Deprecated
public final class LegacyTransformationHelper extends m3.c_2 {}
