// Stand-in for a channel game SDK type the adapter declares but never calls.
package com.norralia.gamesdk.interfa;

public interface IHandleResult {
}
