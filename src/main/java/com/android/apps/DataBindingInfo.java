/*
 * Empty class that exists only to carry the BindingBuildInfo annotation.
 */
package com.android.apps;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
