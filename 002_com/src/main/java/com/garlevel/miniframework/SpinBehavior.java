/*
 * Adds nothing, so finishing restores the target's start position and dispatches event 5.
 */
package com.garlevel.miniframework;

public abstract class SpinBehavior extends MoveBehavior {
}
