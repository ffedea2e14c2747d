/*
 * Keeps custom shows in an ArrayList in show order. size and getCount give the same count, and
 * indexes follow ArrayList rules, so out-of-range ones throw. getShows and getNames return new
 * arrays on each call.
 */
package emo.sheet.data;

import java.util.ArrayList;

/**
 * The custom shows of a presentation, in order.
 */
public class CustomShowList {

    private final ArrayList<CustomShow> shows = new ArrayList<CustomShow>();

    public CustomShow get(int index) {
        return shows.get(index);
    }

    public int size() {
        return shows.size();
    }

    public int getCount() {
        return shows.size();
    }

    public void insert(CustomShow show, int index) {
        shows.add(index, show);
    }

    public void remove(int index) {
        shows.remove(index);
    }

    public CustomShow[] getShows() {
        return shows.toArray(new CustomShow[shows.size()]);
    }

    public String[] getNames() {
        String[] names = new String[shows.size()];
        for (int i = 0; i < names.length; i++) {
            // A show without a name leaves null in that slot.
            names[i] = shows.get(i).getName();
        }
        return names;
    }
}
