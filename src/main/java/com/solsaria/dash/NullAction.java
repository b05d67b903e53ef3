package com.solsaria.dash;

/**
 * Stateless entity; every event goes to AppTHQDash.onNullActionEvent.
 */
class NullAction extends Entity {

	@Override
	void initialize() {		
	}

	@Override
	void onEvent(Cell cell) {
		AppTHQDash.onNullActionEvent(this, cell);
	}

	@Override
	void setup() {
	}

	@Override
	void update() {
	}

}
