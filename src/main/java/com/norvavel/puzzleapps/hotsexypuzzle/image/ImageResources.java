/*
 * Holds two parallel tables of drawable ids, full pictures and thumbnails, numbered 1 to 20 in the
 * same order, and hands them out as lists. The single instance is created when the class loads.
 * Each list is built from its array on first request and then cached in a static field shared by
 * all callers.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.image;

import com.norvavel.puzzleapps.hotsexypuzzle.R;

import java.util.ArrayList;

/**
 * This class provides the picture resources  
 */
public class ImageResources {

    /**
     * Set when the class loads, so the null check in getInstance finds it already present.
     */
    private static volatile ImageResources instance = new ImageResources();
    private static ArrayList<Integer> imageIdList;
    private static ArrayList<Integer> thumbnailIdList;
    // holds full resolution pictures 
    private int fullImages[] = { R.drawable.img_1,R.drawable.img_2,R.drawable.img_3,R.drawable.img_4,R.drawable.img_5,
    R.drawable.img_6,R.drawable.img_7,R.drawable.img_8,R.drawable.img_9,R.drawable.img_10,
    R.drawable.img_11,R.drawable.img_12,R.drawable.img_13,R.drawable.img_14,R.drawable.img_15,
    R.drawable.img_16,R.drawable.img_17,R.drawable.img_18,R.drawable.img_19,R.drawable.img_20};
    // holds thumbnail pictures
    private int thumbnailImages[] = { R.drawable.img_thumb_1,R.drawable.img_thumb_2,R.drawable.img_thumb_3,R.drawable.img_thumb_4,R.drawable.img_thumb_5,
            R.drawable.img_thumb_6,R.drawable.img_thumb_7,R.drawable.img_thumb_8,R.drawable.img_thumb_9, R.drawable.img_thumb_10,
            R.drawable.img_thumb_11,R.drawable.img_thumb_12,R.drawable.img_thumb_13,R.drawable.img_thumb_14,R.drawable.img_thumb_15,
            R.drawable.img_thumb_16,R.drawable.img_thumb_17,R.drawable.img_thumb_18,R.drawable.img_thumb_19,R.drawable.img_thumb_20};

    private ImageResources() {}

    public static ImageResources getInstance() {
        if (instance == null) {
            instance = new ImageResources();
        }
        return instance;
    }

    // gets the list of full resolution pictures
    public ArrayList<Integer> getImageIds() {
        // An empty list is rebuilt too, so a caller that cleared the returned list gets it
        // refilled on the next call; other changes to the returned list reach later callers, since
        // the same object is returned.
        if (imageIdList == null || imageIdList.size() == 0) {
            imageIdList = new ArrayList<Integer>();
            for (int i = 0; i < fullImages.length; i++) {
                imageIdList.add(fullImages[i]);
            }
        }
        return imageIdList;
    }

    // gets the list of thumbnail images for GridView to display
    public ArrayList<Integer> getThumbnailIds() {
        // Same caching rule as getImageIds, applied to the thumbnail table.
        if (thumbnailIdList == null || thumbnailIdList.size() == 0) {
            thumbnailIdList = new ArrayList<Integer>();
            for (int i = 0; i < thumbnailImages.length; i++) {
                thumbnailIdList.add(thumbnailImages[i]);
            }
        }
        return thumbnailIdList;
    }
}
