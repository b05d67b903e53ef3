/*
 * Empty holder for attribute resource IDs in Android R-class form.
 */
package com.solsaria.dash;

public final class R$attr {
}
