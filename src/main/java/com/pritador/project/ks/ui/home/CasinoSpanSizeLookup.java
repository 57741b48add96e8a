package com.pritador.project.ks.ui.home;

import androidx.recyclerview.widget.GridLayoutManager;

import com.pritador.project.ks.pojo.WacGameItem;

import java.util.ArrayList;

/**
 * Two games a row; a last game left alone takes the whole row.
 */
public class CasinoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HomeFragment fragment;
    public final ArrayList<WacGameItem> list;

    public CasinoSpanSizeLookup(HomeFragment fragment, ArrayList<WacGameItem> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public int getSpanSize(int position) {
        // With an odd count the last position spans both columns; e.g. 5 games: position 4 gets 2,
        // the others 1.
        return list.size() % 2 == 1 && position == list.size() - 1 ? 2 : 1;
    }
}
