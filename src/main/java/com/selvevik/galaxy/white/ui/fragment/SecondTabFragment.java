/*
 * Tab fragment that shows a grid of site shortcuts and opens the chosen one in WebAppActivity.
 * appImages, appNames and appUrls are parallel arrays matched by index, so grid position i shows
 * image i and name i and opens URL i. buildGridItems turns images and names into the maps
 * SimpleAdapter reads, and setupGrid wires the adapter and the click listener. The grid is rebuilt
 * each time the view is created.
 */
package com.selvevik.galaxy.white.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.base.BaseFragment;
import com.selvevik.galaxy.white.ui.activity.WebAppActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondTabFragment extends BaseFragment {
    GridView gridView;
    private SimpleAdapter gridAdapter;
    private List<Map<String, Object>> gridItems = new ArrayList<Map<String, Object>>();
    RelativeLayout freeView;
    /**
     * Holds 48 names, and index i must line up with appImages[i] and appUrls[i], so adding or
     * reordering a site means editing all three arrays the same way.
     */
    String[] appNames = {"Facebook", "Twitter", "Instagram", "Snapchat", "Dailymotion",
            "VK", "Pinterest", "Outlook", "Gmail", "Quora",
            "Yahoo Messenger", "Aol", "Yandex mail", "Vine", "Badoo",
            "Flickr", "9gag", "Google+", "Zoosk", "Vimeo",
            "Linkedin", "Flipboard", "Topface", "My space", "Mocospace",
            "Tumblr", "Reddit", "Mail.ru", "Plenty of fish", "Buzzfeed",
            "Weheartit", "Yelp", "Soundcloud", "Fandango", "Cyworld",
            "Digg", "Classmates", "Matchandtalk", "Meetme", "Last.fm",
            "Twoo", "Box", "Ok", "Wayn", "Slack",
            "Netflix", "Medium", "Meetup"};

    /**
     * Holds 48 URLs, one per name at the same index; a click reads appUrls[position], so a shorter
     * array throws ArrayIndexOutOfBoundsException for the last cells.
     */
    String[] appUrls = {"https://www.facebook.com/", "https://twitter.com/login", "https://www.instagram.com/?hl=en",
            "https://accounts.snapchat.com/accounts/login","http://www.dailymotion.com","https://vk.com/",
            "https://in.pinterest.com/", "https://outlook.live.com/owa/", "https://mail.google.com/mail/u/0/","https://www.quora.com/",
            "https://messenger.yahoo.com/", "http://www.aol.in/", "https://mail.yandex.com/","https://vine.co/",
            "https://badoo.com/", "https://www.flickr.com/", "http://9gag.com/", "https://plus.google.com/","https://www.zoosk.com/",
            "https://vimeo.com/", "https://in.linkedin.com/", "https://flipboard.com/", "https://topface.com/","https://myspace.com/signin",
            "http://www.mocospace.com/", "https://www.tumblr.com/", "https://www.reddit.com/", "https://mail.ru/","http://www.pof.com/",
            "https://www.buzzfeed.com/?country=in", "http://weheartit.com/", "https://www.yelp.com/sf", "https://soundcloud.com/","http://www.fandango.com/",
            "http://www.cyworld.com/cymain/?f=cymain", "http://digg.com/", "http://www.classmates.com/", "https://www.matchandtalk.com/en/","https://www.meetme.com/",
            "https://www.last.fm/", "https://www.twoo.com/", "https://www.box.com/home", "https://ok.ru/","http://www2.wayn.com/",
            "https://slack.com/", "https://www.netflix.com/in/" ,"https://medium.com/", "https://www.meetup.com/"};
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_app, container, false);
        freeView = (RelativeLayout) view.findViewById(R.id.freeview);
        gridView = (GridView) view.findViewById(R.id.gv);
        // setupGrid runs on every onCreateView, so the item list and adapter are rebuilt whenever
        // the view is recreated.
        setupGrid();
        return view;
    }

    private void setupGrid() {
        buildGridItems();

        // from and to pair up by index: the "image" value goes to R.id.iv and the "text" value to
        // R.id.tv in each grid_view cell.
        String[] from = {"image","text"};
        int[] to = {R.id.iv, R.id.tv};

        gridAdapter = new SimpleAdapter(getActivity(), gridItems, R.layout.grid_view, from, to);

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Open the selected site inside the in-app browser
                Intent it = new Intent(getActivity(),WebAppActivity.class);
                // The URL travels under the extra key "name", and position indexes gridItems in
                // the same order as the arrays, so position 0 sends appUrls[0].
                it.putExtra("name", appUrls[position]);
                getActivity().startActivity(it);
            }
        });
    }

    /**
     * Builds one map per icon. The loop runs to appImages.length, so appNames must be at least
     * that long or it throws ArrayIndexOutOfBoundsException.
     */
    public void buildGridItems() {

        int[] appImages = {R.drawable.t, R.drawable.aj, R.drawable.z, R.drawable.ae,
                R.drawable.r, R.drawable.am, R.drawable.a9, R.drawable.a7,
                R.drawable.x, R.drawable.ab, R.drawable.ao, R.drawable.l,
                R.drawable.ap, R.drawable.al, R.drawable.m, R.drawable.v,
                R.drawable.j, R.drawable.y, R.drawable.ar, R.drawable.ak,
                R.drawable.a1, R.drawable.w, R.drawable.ah, R.drawable.a5,
                R.drawable.ai, R.drawable.ac, R.drawable.a2, R.drawable.k,
                R.drawable.o, R.drawable.an, R.drawable.aq, R.drawable.af,
                R.drawable.u, R.drawable.q, R.drawable.q, R.drawable.s,
                R.drawable.p, R.drawable.h, R.drawable.a8, R.drawable.a0,
                R.drawable.a_, R.drawable.n, R.drawable.aa, R.drawable.i,
                R.drawable.ad1, R.drawable.a6, R.drawable.a3, R.drawable.a4};

        // A fresh list replaces any earlier one, so repeated calls never append duplicates, and
        // the adapter built afterwards reads this new list.
        gridItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < appImages.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            // The value is an int drawable id, which SimpleAdapter sets on the ImageView as an
            // image resource.
            item.put("image", appImages[i]);
            item.put("text", appNames[i]);
            gridItems.add(item);
        }
    }
}
