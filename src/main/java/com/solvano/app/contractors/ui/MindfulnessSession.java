/*
 * Shows a fixed list of mindfulness videos. A JSON array written into the code is parsed with Gson
 * and handed to MindfulnessAdapter inside a vertical RecyclerView. The back button finishes the
 * activity, and views are looked up once through a per-activity cache.
 */
package com.solvano.app.contractors.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvano.app.contractors.R;

import app.common.ViewIds;
import app.checkin.LocationAddressActivity;
import app.contractors.ui.adapters.MindfulnessAdapter;
import app.common.util.ItemListTypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public final class MindfulnessSession extends LocationAddressActivity {

  /**
   * Lazily created map from each view id to the view found for it, filled by findCachedView.
   */
  public HashMap viewCache;


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_mindfulness);
    setStatusColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    ImageView backButton = (ImageView) findCachedView(ViewIds.backBtn);
    backButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            finish();
          }
        }
    );

    // Pretty printing only shapes Gson's output, so it has no effect on the fromJson call below.
    Gson gson = new GsonBuilder().setPrettyPrinting().create();
    // The Type from ItemListTypeToken decides what element class Gson builds for each array entry.
    Type type = (new ItemListTypeToken()).getType();
    // 22 entries, each an object with a title and a url, in the order the adapter receives them.
    String jsonString = "[\n" +
        "  {\n" +
        "    \"title\": \"Mindfulness Session\",\n" +
        "    \"url\": \"https://storage.example/wellnessvideo/Mindfulness%20session_Jordan%20Lee_edited.mp4\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Cosmic sounds\",\n" +
        "    \"url\": \"https://youtu.be/YwoRyOj365w\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Inner silence\",\n" +
        "    \"url\": \"https://youtu.be/TQVbZIfe7Dg\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Full moon\",\n" +
        "    \"url\": \"https://youtu.be/u3SLgzAvrko\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"The 3 dimensions\",\n" +
        "    \"url\": \"https://youtu.be/sOQoL2f4uBA\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Niranjan\",\n" +
        "    \"url\": \"https://youtu.be/hl5qOmA1fB8\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Yoga Nidra\",\n" +
        "    \"url\": \"https://youtu.be/zLJu3wQA1Ko\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Dealing with anxiety\",\n" +
        "    \"url\": \"https://youtu.be/_19sQY5pna8\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Aura\",\n" +
        "    \"url\": \"https://youtu.be/m2dgcT8z3lo\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Panchakosha\",\n" +
        "    \"url\": \"https://youtu.be/6bGlFwNfRGg\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Sun\",\n" +
        "    \"url\": \"https://youtu.be/wXW2laakMLI\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Ullhas\",\n" +
        "    \"url\": \"https://youtu.be/qe1fWI3JpoM\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Journey within\",\n" +
        "    \"url\": \"https://youtu.be/E8Q4zspMVE4\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Around the body\",\n" +
        "    \"url\": \"https://youtu.be/C4JEayDvUjA\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Transforming emotions\",\n" +
        "    \"url\": \"https://youtu.be/NEPzjZt2EGU\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Breath of relaxation\",\n" +
        "    \"url\": \"https://youtu.be/o4C9MyDMb2A\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Hari Om\",\n" +
        "    \"url\": \"https://youtu.be/qmppIta06Co\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Contentment\",\n" +
        "    \"url\": \"https://youtu.be/Do8FXs9JZ70\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Discover a new dimension\",\n" +
        "    \"url\": \"https://youtu.be/UweycXm1bSM\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Om namah shivaya\",\n" +
        "    \"url\": \"https://youtu.be/4nbMBB6hWJo\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Glow of the candle\",\n" +
        "    \"url\": \"https://youtu.be/-vrcUArnd-w\"\n" +
        "  },\n" +
        "  {\n" +
        "    \"title\": \"Hara hara\",\n" +
        "    \"url\": \"https://youtu.be/dEJeBUvzkjA\"\n" +
        "  }\n" +
        "]";
    // The result is typed Object and cast to a raw List for the adapter; its elements are whatever
    // the token's Type names.
    Object items = gson.fromJson(jsonString, type);
    RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.mindfulnessList);
    // Vertical and not reversed, so the first entry sits at the top.
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    // The adapter gets the activity as its context along with the parsed list.
    recyclerView.setAdapter(new MindfulnessAdapter(this, (List) items));
  }

  /**
   * Caches findViewById results by boxed id and creates the map on first use. A null result is
   * stored, but it reads back as a miss, so that id is searched again on the next call.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    HashMap cache = this.viewCache;
    Object view = cache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      cache.put(id, view);
    }

    return (View) view;
  }
}
