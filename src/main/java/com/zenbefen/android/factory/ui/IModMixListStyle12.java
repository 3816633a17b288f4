/*
 * Declares no members and serves only as a named type in this package.
 */
package com.zenbefen.android.factory.ui;

public interface IModMixListStyle12 {
}
