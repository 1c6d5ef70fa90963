/*
 * Marker base: when one finishes, the target keeps its position and event 6 is dispatched.
 */
package com.garlevel.miniframework;

public abstract class ContinuousBehavior extends MoveBehavior {
}
