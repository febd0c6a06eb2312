/*
 * Shows a list of chat dialog messages in a RecyclerView, picking one of two item providers by
 * each message's type. addMessages wraps each message in a GameChatItem through the shared factory
 * and appends the batch. getViewType reads the item's type, which matches provider viewType 1
 * (system, left layouts) or 2 (user, right layouts). recordMode picks the record layouts and the
 * image-loading call in both providers. gameChatLevelData must be set before any row binds,
 * because both providers read avatar URLs through a getter that throws while it is still null.
 */
package com.cyvaza.aichat.ui.activity.game.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cyvaza.aichat.data.bo.game.chat.GameChatDialogMessageItemBO;
import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelDataBO;
import com.wetoo.aichat.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageLoaderUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * 聊天玩法集合适配器
 */
public final class GameChatPlayAdapter extends MultipleItemRvAdapter<GameChatPlayAdapter.GameChatItem, GameChatPlayAdapter.ViewHolder> {
    /**
     * Read on every layout() and convert() call of both providers, so it is not captured once at
     * registration.
     */
    public boolean recordMode;
    /**
     * Holds the system and user avatar URLs; stays null until setGameChatLevelData is called.
     */
    public GameChatLevelDataBO gameChatLevelData;

    public GameChatPlayAdapter() {
        this(false);
    }

    public GameChatPlayAdapter(boolean recordMode) {
        // The backing list starts empty with capacity 16, and finishInitialize runs only after
        // recordMode is assigned.
        super(new ArrayList<>(16));
        this.recordMode = recordMode;
        finishInitialize();
    }

    /// Kotlin default-argument constructor.
    public GameChatPlayAdapter(boolean recordMode, int mask, DefaultConstructorMarker marker) {
        // Bit 0 of mask means the caller left recordMode out, so false is used; for example, mask
        // 1 with true still yields false.
        this((mask & 1) != 0 ? false : recordMode);
    }

    public final GameChatLevelDataBO getGameChatLevelData() {
        GameChatLevelDataBO gameChatLevelDataBO = gameChatLevelData;
        // Mirrors a Kotlin lateinit property: reading before the first set throws
        // UninitializedPropertyAccessException instead of returning null.
        if (gameChatLevelDataBO == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameChatLevelData");
        }
        return gameChatLevelDataBO;
    }

    public final void setGameChatLevelData(GameChatLevelDataBO gameChatLevelDataBO) {
        // Null is rejected, so once set the getter can never throw again.
        Intrinsics.checkNotNullParameter(gameChatLevelDataBO, "<set-?>");
        this.gameChatLevelData = gameChatLevelDataBO;
    }

    @Override
    public int getViewType(GameChatItem item) {
        // A null item maps to type 0, which neither registered provider claims.
        return item != null ? item.getItemType() : 0;
    }

    @Override
    public void registerItemProvider() {
        // Each provider is keyed by its viewType(), 1 or 2; a message of any other type has no
        // provider to render it.
        this.mProviderDelegate.registerProvider(new SystemMessageProvider());
        this.mProviderDelegate.registerProvider(new UserMessageProvider());
    }

    public final void addMessages(List<GameChatDialogMessageItemBO> list) {
        // Null or empty input returns early, so no insert notification is sent.
        if (list == null || list.isEmpty()) return;
        // For a Collection this sizes the list to list.size(); the 10 is only a fallback for
        // non-collections.
        List<GameChatItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (GameChatDialogMessageItemBO itemBO : list) {
            GameChatItem item = factory.create(itemBO);
            items.add(item);
        }
        // Appends after the existing rows as one batch rather than replacing them.
        super.addData(items);
    }

    public final boolean isRecordMode() {
        return recordMode;
    }

    @Override
    public ViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view);
    }

    /// recycle item view.
    public static class ViewHolder extends BaseViewHolder {
        public final ImageView avatarView;
        public final TextView contentView;

        public ViewHolder(View view) {
            super(view);
            // Every layout the providers return is expected to contain both ivHead and tvContent,
            // since the holder looks them up once here.
            avatarView = view.findViewById(R.id.ivHead);
            contentView = view.findViewById(R.id.tvContent);
        }

        public final ImageView getAvatarView() {
            return avatarView;
        }

        public final void bindMessage(GameChatDialogMessageItemBO bo) {
            Intrinsics.checkNotNullParameter(bo, "bo");
            contentView.setText(bo.getVerbalText());
        }
    }

    /// general item data.
    public static final class GameChatItem implements MultiItemEntity {
        /**
         * Never null, because the constructor checks the argument.
         */
        public final GameChatDialogMessageItemBO message;

        public GameChatItem(GameChatDialogMessageItemBO bo) {
            Intrinsics.checkNotNullParameter(bo, "bo");
            message = bo;
        }

        public final GameChatDialogMessageItemBO getMessage() {
            return message;
        }

        @Override
        public int getItemType() {
            // This value drives provider selection: 1 shows a system row, 2 a user row.
            return message.getType();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof GameChatItem)) return false;
            GameChatItem item = (GameChatItem) other;
            // Equality depends only on the wrapped message, so two wrappers of equal messages
            // compare equal.
            if (!Intrinsics.areEqual(message, item.message)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            GameChatDialogMessageItemBO messageItemBO = message;
            return messageItemBO != null ? messageItemBO.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "GameChatItem(bo=" + message + ")";
        }
    }

    /// factory of item data.
    public static final ItemFactory factory = new ItemFactory(null);

    /**
     * Stateless creator used through the single static factory instance by addMessages.
     */
    public static final class ItemFactory {
        public ItemFactory() {}

        /**
         * Takes the marker only to delegate to the no-argument constructor; the static field
         * passes null.
         */
        public ItemFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final GameChatItem create(GameChatDialogMessageItemBO bo) {
            Intrinsics.checkNotNullParameter(bo, "bo");
            return new GameChatItem(bo);
        }
    }

    /**
     * Renders type-1 (system) messages on the left, using the system avatar.
     */
    public final class SystemMessageProvider extends BaseItemProvider<GameChatItem, ViewHolder> {
        @Override
        public int viewType() {
            return 1;
        }

        @Override
        public int layout() {
            // Picked when the holder is created, so toggling recordMode affects only rows inflated
            // afterward.
            return isRecordMode() ? R.layout.item_game_chat_play_answer_dialogue_left_record : R.layout.item_game_chat_play_answer_dialogue_left;
        }

        @Override
        public void convert(ViewHolder helper, GameChatItem data, int position) {
            Intrinsics.checkNotNullParameter(helper, "helper");
            Intrinsics.checkNotNullParameter(data, "data");
            helper.bindMessage(data.getMessage());
            // Record mode uses loadImage and other modes loadImageSimpleDefault, both with the
            // system drawable as fallback.
            if (isRecordMode()) {
                ImageLoaderUtils.loadImage(helper.getAvatarView(), getGameChatLevelData().getSysAvatar(), R.drawable.ic_chat_avatar_system);
            } else {
                ImageLoaderUtils.loadImageSimpleDefault(helper.getAvatarView(), getGameChatLevelData().getSysAvatar(), R.drawable.ic_chat_avatar_system);
            }
        }
    }

    /**
     * Mirror of the system provider for type-2 (user) messages, using the right-side layouts and
     * the user avatar.
     */
    public final class UserMessageProvider extends BaseItemProvider<GameChatItem, ViewHolder> {
        @Override
        public int viewType() {
            return 2;
        }

        @Override
        public int layout() {
            return isRecordMode() ? R.layout.item_game_chat_play_answer_dialogue_right_record : R.layout.item_game_chat_play_answer_dialogue_right;
        }

        @Override
        public void convert(ViewHolder helper, GameChatItem data, int position) {
            Intrinsics.checkNotNullParameter(helper, "helper");
            Intrinsics.checkNotNullParameter(data, "data");
            helper.bindMessage(data.getMessage());
            if (isRecordMode()) {
                ImageLoaderUtils.loadImage(helper.getAvatarView(), getGameChatLevelData().getUserAvatar(), R.drawable.ic_chat_avatar_user);
            } else {
                ImageLoaderUtils.loadImageSimpleDefault(helper.getAvatarView(), getGameChatLevelData().getUserAvatar(), R.drawable.ic_chat_avatar_user);
            }
        }
    }
}
