/*
 * Supplies the one navigation action from the preview screen to the live screen, as directions
 * that carry no arguments.
 */
package com.example.videoliveconferencing.live

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.example.videoliveconferencing.R

class PreviewFragmentDirections private constructor() {
  companion object {
    public fun actionPreviewFragmentLiveScreen(): NavDirections =
            ActionOnlyNavDirections(R.id.action_PreviewFragment_LiveScreen)
  }
}
