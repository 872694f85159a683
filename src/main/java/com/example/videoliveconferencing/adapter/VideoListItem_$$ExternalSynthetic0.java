/*
 * Declares an empty public class with no declared members or behavior.
 */
package com.example.videoliveconferencing.adapter;

public class VideoListItem_$$ExternalSynthetic0 {
}
