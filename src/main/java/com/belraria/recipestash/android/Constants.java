/*
 * Declares an empty final class with no members.
 */
package com.belraria.recipestash.android;

public final class Constants {
}
