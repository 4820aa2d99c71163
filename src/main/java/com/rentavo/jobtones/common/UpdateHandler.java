/*
 * Callback interface that receives a single string through onUpdate.
 */
package com.rentavo.jobtones.common;

public interface UpdateHandler {
	void onUpdate(String string);

}
