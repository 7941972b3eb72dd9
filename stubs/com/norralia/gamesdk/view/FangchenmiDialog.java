// Stand-in for the channel game SDK's anti-addiction dialog, a type the adapter declares but never calls.
package com.norralia.gamesdk.view;

public class FangchenmiDialog {
}
