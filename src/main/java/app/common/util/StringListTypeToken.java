/*
 * Gson type token that captures List of String, for deserializing JSON arrays of strings.
 */
package app.common.util;

import java.util.List;

public final class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<? extends String>> {
}
