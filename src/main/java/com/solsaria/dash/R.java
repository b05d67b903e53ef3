package com.solsaria.dash;

public final class R {
}
