/*
 * Compares two PhotoInfo records by parsing their thumbnail-path text as long integers, and flips
 * the sign of the result when descending order was asked for.
 */
package com.norvavel.puzzleapps.hotsexypuzzle;

import com.norvavel.puzzleapps.hotsexypuzzle.model.PhotoInfo;

import java.util.Comparator;

/**
 * Orders score records by their elapsed time (thumbnailPath, milliseconds as text) compared as
 * numbers, so "9000" comes before "10000". Ascending puts the best, lowest time first.
 */
public class NumericStringComparator implements Comparator<PhotoInfo> {

    private final boolean ascending;

    public NumericStringComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(PhotoInfo first, PhotoInfo second) {
        // Long.parseLong throws NumberFormatException on null or non-numeric text, so every record
        // in a sorted list must hold a whole number here.
        int order = Long.compare(Long.parseLong(first.getThumbnailPath()),
                Long.parseLong(second.getThumbnailPath()));
        return ascending ? order : -order;
    }
}
