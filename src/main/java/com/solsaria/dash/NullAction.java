package com.solsaria.dash;

/**
 * Stateless entity; every event goes to AppTHQDash.drawWashContents.
 */
class NullAction extends Entity {

	@Override
	void initialize() {		
	}

	@Override
	void onEvent(Cell cell) {
		AppTHQDash.drawWashContents(this, cell);
	}

	@Override
	void setup() {
	}

	@Override
	void update() {
	}

}
