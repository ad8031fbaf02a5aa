package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Bytedance (Toutiao) ad SDK's request description (com.bytedance.sdk.openadsdk.AdSlot).
 */
public class AdSlot {

    public static class Builder {
        /**
         * The code id is dropped, unlike the SDK.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
