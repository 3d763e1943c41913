package com.fenlavex.world;

/**
 * The answer to a yes/no question asked through Communicator.confirm.
 */
public interface ConfirmInterface {
	public void yes();
	public void no();
}
