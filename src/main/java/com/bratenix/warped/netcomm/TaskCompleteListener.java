/*
 * Callback that receives a finished request's or task's result as an untyped object.
 */
package com.bratenix.warped.netcomm;

public interface TaskCompleteListener {

    public void onTaskComplete(Object result);
}
