/*
 * Single-method listener handed the StringHolder item chosen from an emoji page.
 */
package com.garnorio.ccpay.widget.reply.emoji;

import com.garnorio.ccpay.model.StringHolder;

public interface EmojiCallback {

    void onSelect(StringHolder item);

}
