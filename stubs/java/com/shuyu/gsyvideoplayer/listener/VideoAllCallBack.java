/* Stand-in for GSYVideoPlayer's VideoAllCallBack (not served): the app only clears it, so it has no members. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
