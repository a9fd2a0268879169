/*
 * Replacement for FishBun's Glide image adapter (FishBun is not served by the registry). The
 * replacement's picker hands on to the device's own picker, so it loads no thumbnails itself.
 */

package com.sangcomz.fishbun.adapter.image.impl;

/**
 * Empty, unlike FishBun's Glide loader.
 */
public class GlideAdapter {
}
