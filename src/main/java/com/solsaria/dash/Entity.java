/*
 * Base for game objects. Each instance takes a sequential id from the shared static counter, and
 * the final do- and handle- wrappers forward to the abstract initialize, setup, update and onEvent
 * hooks. Kitchen, line and score all come through AppTHQDash.currentScreen.
 */
package com.solsaria.dash;

abstract class Entity
{

	private int id;
	static int instanceCount = 0;

	Entity()
	{
		id = instanceCount++;
	}

	abstract void initialize();

	final void doInitialize()
	{
		initialize();
	}

	abstract void setup();

	final void doSetup()
	{
		setup();
	}

	abstract void update();

	final void doUpdate()
	{
		update();
	}

	void refreshSlots()
	{
	}

	void dispose()
	{
	}

	int getId()
	{
		return id;
	}

	final ActionQueue getKitchen()
	{
		return AppTHQDash.currentScreen.getKitchen();
	}

	final Spawner getLine()
	{
		return AppTHQDash.currentScreen.getLine();
	}

	final void handleEvent(Cell event)
	{
		onEvent(event);
	}

	abstract void onEvent(Cell cell);

	final void addScore(int amount)
	{
		AppTHQDash.currentScreen.addScore(amount);
	}

	@Override
	public String toString()
	{
		return null;
	}
}
