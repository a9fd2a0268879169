/*
 * Builds the ordered sticker names st_0 through st_37, 38 entries, freshly on each call.
 */
package com.solrevel.diwaliframe;

import java.util.ArrayList;

public class StickerList
{
    public static  ArrayList<String> getStickerNames()
    {
        ArrayList<String> frames=new ArrayList<String>();

        for(int i=0;i<=37;i++)
        {
            frames.add("st_"+i);
        }

        return frames;
    }
}
