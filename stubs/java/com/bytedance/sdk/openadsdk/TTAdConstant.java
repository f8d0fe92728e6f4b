/* Stand-in for the Pangle ad SDK (not served): only the members the app calls. It has no ad inventory. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
