@file:JvmName("MainViewModelKt")

package io.tormera.android.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import io.tormera.android.data.models.Variables

/**
 * These are top-level, so every MainViewModel shares one map and one list. The map supplies the
 * request parameters for fetchData.
 */
val map: SnapshotStateMap<String?, String?> by mutableStateOf(mutableStateMapOf())

val variables: SnapshotStateList<Variables> by mutableStateOf(mutableStateListOf())

val openDialog: MutableState<Boolean> by mutableStateOf(mutableStateOf(false))
