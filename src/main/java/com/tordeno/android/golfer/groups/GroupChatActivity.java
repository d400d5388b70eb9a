/*
 * Shows and sends the messages of one social group, with mMessages as the one sorted list that
 * every load and the adapter share. The first page loads in onCreate. Dragging up past the top
 * asks for a page older than the first message. A send, a photo upload or a bus event for this
 * group asks for messages newer than the last one, and receivedMessage fetches one named message.
 * Every response goes through addMessages, which drops repeats, sorts by message id and refreshes
 * the adapter, so requests may finish in any order. The activity listens on the event bus only
 * between onResume and onPause.
 */
package com.tordeno.android.golfer.groups;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.PhotoSelectorActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.tordeno.android.golfer.groups.models.NewGroupMessageEvent;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.golfer.groups.viewholders.CustomIncomingImageMessageViewHolder;
import com.tordeno.android.golfer.groups.viewholders.CustomIncomingMessageViewHolder;
import com.tordeno.android.golfer.groups.viewholders.CustomOutgoingImageMessageViewHolder;
import com.tordeno.android.golfer.groups.viewholders.CustomOutgoingMessageViewHolder;
import com.tordeno.android.golfer.groups.viewholders.IncomingSystemMessageViewHolder;
import com.tordeno.android.golfer.groups.viewholders.OutcomingSystemMessageViewHolder;
import com.tordeno.android.util.BusProvider;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.IdResponse;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The messages of one social group, oldest at the top: older ones load when scrolled to the top,
 * newer ones after a send or a push for this group. Text and photos can be sent, a long press pins
 * or unpins a message, and the menu opens the group's settings.
 */
public class GroupChatActivity extends ProgressDialogActivity {

    private static final String TAG = GroupChatActivity.class.getCanonicalName();

    /**
     * Page size used when the starting intent carries no positive "perPage" extra.
     */
    private static final int DEFAULT_PER_PAGE = 25;
    /**
     * Request code for GroupMenuActivity; its result is checked in onActivityResult.
     */
    private static final int MENU_REQUEST = 5;
    /**
     * Result code from the menu meaning the member left the group, on which this chat closes as
     * well.
     */
    private static final int MENU_RESULT_LEFT_GROUP = 4;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct, and any code the switch does not list falls to the incoming text holder.
     */
    private static final int VIEW_TYPE_INCOMING_TEXT = 0;
    private static final int VIEW_TYPE_OUTGOING_TEXT = 1;
    private static final int VIEW_TYPE_INCOMING_IMAGE = 2;
    private static final int VIEW_TYPE_OUTGOING_IMAGE = 3;
    private static final int VIEW_TYPE_INCOMING_SYSTEM = 4;
    private static final int VIEW_TYPE_OUTGOING_SYSTEM = 5;

    private SocialGroupService mService;
    private SocialGroup mGroup;
    private String mMemberId;
    private int mPerPage;

    /**
     * Ordered by ascending socialGroupMessageId with each id at most once, and changed only by
     * addMessages. Index 0 is the oldest message and the last index the newest; loadOlderMessages
     * and loadNewerMessages use these two as paging anchors.
     */
    private final ArrayList<GroupMessage> mMessages = new ArrayList<>();
    private MessagesAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EditText mInput;
    /**
     * Stops a second older-page request from starting while one is pending; both callbacks reset
     * it.
     */
    private boolean mLoadingOlder = false;
    /**
     * Set once an older page brings nothing new, after which a drag to the top stops asking;
     * loadOlderMessages returns early while it is true, so it is never cleared.
     */
    private boolean mNoOlderMessages = false;

    /**
     * One loader shared by every view holder, so all message images go through Picasso.
     */
    private final ImageLoader mImageLoader = (imageView, url, payload) -> Picasso.get().load(url).into(imageView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);

        mService = Common.getRetrofit(this).create(SocialGroupService.class);
        mMemberId = Common.getMemberID(this);
        // The group arrives as JSON in the "group" extra; when the extra is missing, Gson returns
        // null and the check below closes the screen.
        mGroup = new Gson().fromJson(getIntent().getStringExtra("group"), SocialGroup.class);
        // For example, an absent "perPage" extra reads as 0 and becomes 25.
        mPerPage = getIntent().getIntExtra("perPage", 0);
        if (mPerPage <= 0) {
            mPerPage = DEFAULT_PER_PAGE;
        }

        // Checked before setupUI and loadMessages, because both dereference mGroup.
        if (mGroup == null) {
            finish();
            return;
        }

        setupUI();
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bus events for this group are only received while the chat is resumed; any that arrive
        // while paused are not delivered here.
        BusProvider.get().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.get().unregister(this);
    }

    public SocialGroup getGroup() {
        return mGroup;
    }

    /**
     * Needs mGroup to be set; colours and fonts come from the application singleton.
     */
    private void setupUI() {
        findViewById(R.id.group_chat_toolbar).setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        TextView title = findViewById(R.id.group_chat_toolbar_title);
        title.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        title.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // A direct message is titled with the other member's name.
        if (mGroup.isAdHoc() && Common.isStringValid(mGroup.firstName)) {
            // A null last name prints as an empty string, so the title is then the first name
            // followed by a space.
            title.setText(String.format("%s %s", mGroup.firstName, mGroup.lastName != null ? mGroup.lastName : ""));
        } else {
            title.setText(mGroup.groupName);
        }

        ImageView back = findViewById(R.id.group_chat_back_button);
        back.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        back.setOnClickListener(v -> onBackPressed());

        ImageView menu = findViewById(R.id.group_chat_menu_button);
        menu.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        menu.setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupMenuActivity.class);
            intent.putExtra("group", new Gson().toJson(mGroup));
            // The "member_group_id" extra this screen was given is passed on unchanged, or 0 when
            // absent.
            intent.putExtra("member_group_id", getIntent().getIntExtra("member_group_id", 0));
            startActivityForResult(intent, MENU_REQUEST);
        });

        mAdapter = new MessagesAdapter();
        mRecyclerView = findViewById(R.id.group_chat_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only an upward drag (dy < 0) that can no longer scroll up loads older messages,
                // so a list too short to scroll never pages back.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    loadOlderMessages();
                }
            }
        });

        mInput = findViewById(R.id.group_chat_input);
        findViewById(R.id.group_chat_send_button).setOnClickListener(v -> sendMessage());
        // onActivityResult handles PHOTO_SELECTOR_REQUEST results by sending the file named in the
        // "filePath" extra.
        findViewById(R.id.group_chat_attach_button).setOnClickListener(v -> PhotoSelectorActivity.open(this, null));
    }

    /**
     * Keeps the list in id order without repeats; returns how many were new.
     */
    private int addMessages(List<GroupMessage> messages) {
        int added = 0;
        // Each incoming message is compared with every held one, including those added earlier in
        // this loop, so repeats within a batch are caught too. For example, with ids 10 and 11
        // held and 11 and 12 arriving, 11 is skipped, 12 is added and the method returns 1.
        for (GroupMessage message : messages) {
            boolean known = false;
            for (GroupMessage existing : mMessages) {
                if (existing.socialGroupMessageId == message.socialGroupMessageId) {
                    known = true;
                    break;
                }
            }
            // Messages with a null type are dropped, because getItemViewType calls
            // type.equalsIgnoreCase.
            if (!known && message.type != null) {
                mMessages.add(message);
                added++;
            }
        }
        // The sort and the full refresh run even when nothing was added.
        Collections.sort(mMessages, (a, b) -> Integer.compare(a.socialGroupMessageId, b.socialGroupMessageId));
        mAdapter.notifyDataSetChanged();
        return added;
    }

    private void scrollToLatest() {
        // The guard prevents scrolling to position -1 on an empty list.
        if (mMessages.size() > 0) {
            mRecyclerView.scrollToPosition(mMessages.size() - 1);
        }
    }

    /**
     * Loads the opening page behind the progress dialog and jumps to the newest message. A failure
     * only shows a toast and leaves the list empty, and a later newer-load then falls back to
     * listMessages.
     */
    private void loadMessages() {
        startProgress("Loading messages...");
        mService.listMessages(mMemberId, mGroup.socialGroupId, mPerPage).enqueue(new Callback<List<GroupMessage>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupMessage>> call, @NonNull Response<List<GroupMessage>> response) {
                endProgress();
                if (response.isSuccessful() && response.body() != null) {
                    addMessages(response.body());
                    scrollToLatest();
                } else {
                    Toast.makeText(GroupChatActivity.this, "Sorry, could not retrieve messages.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupMessage>> call, @NonNull Throwable t) {
                endProgress();
                Toast.makeText(GroupChatActivity.this, "Sorry, could not retrieve messages.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadOlderMessages() {
        // Skipped while a request is pending, after an older page brought nothing new, or before
        // any message is held, since the request needs the oldest id at index 0 as its anchor.
        if (mLoadingOlder || mNoOlderMessages || mMessages.isEmpty()) {
            return;
        }
        mLoadingOlder = true;
        mService.listMessagesOlderThan(mMemberId, mGroup.socialGroupId, mMessages.get(0).socialGroupMessageId, mPerPage).enqueue(new Callback<List<GroupMessage>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupMessage>> call, @NonNull Response<List<GroupMessage>> response) {
                mLoadingOlder = false;
                if (response.isSuccessful() && response.body() != null) {
                    // A page whose messages are all already held counts as 0 new, just like an
                    // empty page, and ends older paging.
                    mNoOlderMessages = addMessages(response.body()) == 0;
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupMessage>> call, @NonNull Throwable t) {
                // A failure only clears the guard, so the next upward drag tries again.
                mLoadingOlder = false;
            }
        });
    }

    private void loadNewerMessages() {
        // With an empty list, as after a failed first load, it asks for a plain page; otherwise it
        // asks for messages after the newest held id.
        Call<List<GroupMessage>> call = mMessages.isEmpty() ?
                mService.listMessages(mMemberId, mGroup.socialGroupId, mPerPage) :
                mService.listMessagesNewerThan(mMemberId, mGroup.socialGroupId, mMessages.get(mMessages.size() - 1).socialGroupMessageId, mPerPage);
        call.enqueue(new Callback<List<GroupMessage>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupMessage>> call, @NonNull Response<List<GroupMessage>> response) {
                // Scrolls only when something new arrived, so a reply holding only known messages
                // leaves the reading position alone.
                if (response.isSuccessful() && response.body() != null && addMessages(response.body()) > 0) {
                    scrollToLatest();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupMessage>> call, @NonNull Throwable t) {
                // Failures are only logged; the user sees nothing.
                Log.e(TAG, "failure loading newer messages", t);
            }
        });
    }

    /**
     * A push for the group on screen: the message it names is fetched and shown.
     */
    public void receivedMessage(int groupId, int messageId) {
        // Both ids are sent as strings, and the groupId argument is passed on as given.
        mService.fetchMessage(mMemberId, String.valueOf(groupId), String.valueOf(messageId)).enqueue(new Callback<List<GroupMessage>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupMessage>> call, @NonNull Response<List<GroupMessage>> response) {
                if (response.isSuccessful() && response.body() != null && addMessages(response.body()) > 0) {
                    scrollToLatest();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupMessage>> call, @NonNull Throwable t) {
                Log.e(TAG, "failure fetching received message", t);
            }
        });
    }

    @Subscribe
    public void newGroupMessage(NewGroupMessageEvent event) {
        // The event's string id is compared with the group's int id in text form, so "42" matches
        // group 42 and events for other groups are ignored.
        if (event.socialGroupId != null && event.socialGroupId.equals(String.valueOf(mGroup.socialGroupId))) {
            loadNewerMessages();
        }
    }

    private void sendMessage() {
        // Surrounding whitespace is trimmed, and an input that is blank after trimming sends
        // nothing.
        String text = mInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }

        // This object is only the request body and is never added to mMessages; the stored copy
        // appears through loadNewerMessages once the server accepts the send.
        GroupMessage message = new GroupMessage();
        message.type = "text";
        message.text = text;
        message.socialGroupId = mGroup.socialGroupId;

        mService.sendMessage(mMemberId, mGroup.socialGroupId, message).enqueue(new Callback<IdResponse>() {
            @Override
            public void onResponse(@NonNull Call<IdResponse> call, @NonNull Response<IdResponse> response) {
                if (response.isSuccessful()) {
                    // The input is cleared only on success, so a failed send keeps the text for
                    // another try.
                    mInput.setText("");
                    loadNewerMessages();
                } else {
                    Toast.makeText(GroupChatActivity.this, "Sorry, your message could not be sent.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<IdResponse> call, @NonNull Throwable t) {
                Toast.makeText(GroupChatActivity.this, "Sorry, your message could not be sent.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendAttachment(File file) {
        startProgress("Sending photo...");
        // The file is sent as a multipart part named "attachment" with type image/jpeg.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part attachment = MultipartBody.Part.createFormData("attachment", file.getName(), fileBody);
        // Built from Common.getRetrofit(this, false) for this call instead of using mService.
        Common.getRetrofit(this, false).create(SocialGroupService.class).sendAttachment(mMemberId, mGroup.socialGroupId, attachment).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                endProgress();
                if (response.isSuccessful()) {
                    loadNewerMessages();
                } else {
                    Toast.makeText(GroupChatActivity.this, "Sorry, your photo could not be sent.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                endProgress();
                Toast.makeText(GroupChatActivity.this, "Sorry, your photo could not be sent.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void togglePinned(GroupMessage message) {
        // The dialog offers Unpin or Pin according to the message's current state and shows its
        // text, or an empty string when it has none.
        String action = message.isPinned ? getString(R.string.sg_chat_unpin) : getString(R.string.sg_chat_pin);
        Common.showAlertDialog(this, null, message.getText() != null ? message.getText() : "", action, getString(R.string.sg_chat_cancel), () -> {
            // Only isPinned is set on the body sent as the message options.
            GroupMessage options = new GroupMessage();
            options.isPinned = !message.isPinned;
            mService.setMessageOptions(mMemberId, mGroup.socialGroupId, message.socialGroupMessageId, options).enqueue(new Callback<IdResponse>() {
                @Override
                public void onResponse(@NonNull Call<IdResponse> call, @NonNull Response<IdResponse> response) {
                    if (response.isSuccessful()) {
                        // The local flag changes only on a successful response, so the next long
                        // press offers the opposite action. A non-success response leaves it
                        // unchanged without a toast.
                        message.isPinned = options.isPinned;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IdResponse> call, @NonNull Throwable t) {
                    Toast.makeText(GroupChatActivity.this, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
                }
            });
        }, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the group from the menu also finishes this chat.
        if (requestCode == MENU_REQUEST && resultCode == MENU_RESULT_LEFT_GROUP) {
            finish();
        } else if (requestCode == PhotoSelectorActivity.PHOTO_SELECTOR_REQUEST) {
            if (resultCode == PhotoSelectorActivity.RESULT_PHOTO_ERROR) {
                Toast.makeText(this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK && data != null && data.getStringExtra("filePath") != null) {
                sendAttachment(new File(data.getStringExtra("filePath")));
            }
        }
    }

    /**
     * Chooses each message's holder: system notes, photos and text, on the member's own side when
     * the member sent them.
     */
    private class MessagesAdapter extends RecyclerView.Adapter<MessageHolders.BaseMessageViewHolder<GroupMessage>> {

        /**
         * A message is outgoing when its sender's memberId equals the signed-in member's id; a
         * null sender or a null member id counts as incoming. The system type wins over an image
         * URL, and an image URL wins over text. type is non-null here because addMessages drops
         * null types.
         */
        @Override
        public int getItemViewType(int position) {
            GroupMessage message = mMessages.get(position);
            boolean outgoing = message.sentBy != null && mMemberId != null && mMemberId.equals(message.sentBy.memberId);
            if (message.type.equalsIgnoreCase("system")) {
                return outgoing ? VIEW_TYPE_OUTGOING_SYSTEM : VIEW_TYPE_INCOMING_SYSTEM;
            } else if (message.getImageUrl() != null) {
                return outgoing ? VIEW_TYPE_OUTGOING_IMAGE : VIEW_TYPE_INCOMING_IMAGE;
            }
            return outgoing ? VIEW_TYPE_OUTGOING_TEXT : VIEW_TYPE_INCOMING_TEXT;
        }

        /**
         * Both system view types inflate the same layout and differ only in their holder class.
         */
        @NonNull
        @Override
        public MessageHolders.BaseMessageViewHolder<GroupMessage> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case VIEW_TYPE_OUTGOING_TEXT:
                    return new CustomOutgoingMessageViewHolder(inflater.inflate(R.layout.group_chat_outgoing_text_item, parent, false), mImageLoader);
                case VIEW_TYPE_INCOMING_IMAGE:
                    return new CustomIncomingImageMessageViewHolder(inflater.inflate(R.layout.group_chat_incoming_image_item, parent, false), mImageLoader);
                case VIEW_TYPE_OUTGOING_IMAGE:
                    return new CustomOutgoingImageMessageViewHolder(inflater.inflate(R.layout.group_chat_outgoing_image_item, parent, false), mImageLoader);
                case VIEW_TYPE_INCOMING_SYSTEM:
                    return new IncomingSystemMessageViewHolder(inflater.inflate(R.layout.group_chat_system_item, parent, false), mImageLoader);
                case VIEW_TYPE_OUTGOING_SYSTEM:
                    return new OutcomingSystemMessageViewHolder(inflater.inflate(R.layout.group_chat_system_item, parent, false), mImageLoader);
                default:
                    return new CustomIncomingMessageViewHolder(inflater.inflate(R.layout.group_chat_incoming_text_item, parent, false), mImageLoader);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolders.BaseMessageViewHolder<GroupMessage> holder, int position) {
            GroupMessage message = mMessages.get(position);
            holder.onBind(message);
            // The listener is set again on every bind, so a recycled row pins the message it now
            // shows.
            holder.itemView.setOnLongClickListener(v -> {
                togglePinned(message);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }
}
