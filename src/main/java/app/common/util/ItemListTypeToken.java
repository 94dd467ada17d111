/*
 * Gson type token that captures List of MindfulnessItem, so JSON arrays deserialize into typed
 * items.
 */
package app.common.util;

import app.common.model.MindfulnessItem;

import java.util.List;

public final class ItemListTypeToken extends com.google.gson.reflect.TypeToken<List<? extends MindfulnessItem>> {
}
