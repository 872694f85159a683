/*
 * Adds nothing to FileProvider; all content URI handling comes from the superclass.
 */
package com.example.videoliveconferencing.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
