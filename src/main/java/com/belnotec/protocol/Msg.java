/*
 * Holds the protobuf message classes for the msg.proto schema together with the file descriptor
 * they depend on. Each message is an immutable value made by its nested Builder, and parsing also
 * happens in the Builder. Reading goes from parseFrom(ByteString) into a fresh Builder, whose
 * mergeFrom(CodedInputStream, ExtensionRegistryLite) loop switches on wire tags and stores each
 * value along with a presence bit in bitField0_; buildPartial then copies values and bits into a
 * new message. Writing goes through writeTo, which emits only fields whose bit is set, in
 * field-number order, followed by any unknown fields kept from parsing. The static block at the
 * end of Msg fills the shared descriptor and accessor-table fields, and every getDescriptor or
 * reflective call reads them, so Msg must finish class initialization before reflection on any
 * message can work.
 */
package com.belnotec.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Descriptors and message classes of msg.proto, in the form protoc 2.4.1 gives them (see Vip). The messages of the "msg" command: chat messages, their acknowledgements, offline and history pulls, pushes.
 */
public final class Msg {

    /**
     * Descriptor and reflection accessor table for each of the nine message types. All start null
     * and are assigned only by the assigner in the static block at the end of Msg, in the order
     * the message types appear in the file descriptor. Reading any of them from a nested class is
     * a static access to Msg, which forces that block to run first.
     */
    private static Descriptors.Descriptor internal_static_CMsgPBContent_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CMsgPBContent_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CMsgAckContent_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CMsgAckContent_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CMsgSendResp_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CMsgSendResp_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CMsgGetOfflineMsgReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CMsgGetOfflineMsgReq_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CMsgGetOfflineMsgResp_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CMsgGetOfflineMsgResp_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CMsgGetOnlineNewReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CMsgGetOnlineNewReq_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CMsgGetOnlineNewResp_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CMsgGetOnlineNewResp_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_COnlineMsgDataNew_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_COnlineMsgDataNew_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CPushMsgPBContent_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CPushMsgPBContent_fieldAccessorTable;

    /**
     * Private and empty: Msg only serves as a namespace for the nested message types and for the
     * static descriptor state.
     */
    private Msg() {
    }

    /**
     * Read-only view that both CMsgPBContent and its Builder implement, so helper code can read
     * either one. Each has method reports whether the field was set; each get method returns the
     * stored value, or the default (0, the empty string, ByteString.EMPTY) when the field was
     * never set.
     */
    public interface CMsgPBContentOrBuilder extends MessageOrBuilder {

        public boolean hasMsgid();

        /**
         * The field is an unsigned 64-bit integer on the wire but is held in a signed long, so ids
         * at or above 2^63 read back as negative numbers; they still re-encode to the same bytes.
         */
        public long getMsgid();

        public boolean hasTime();

        public long getTime();

        public boolean hasTime32();

        /**
         * Unsigned 32-bit on the wire, held in a Java int: a value above 2147483647 comes back
         * negative, for example 4294967295 reads as -1, but it re-encodes unchanged.
         */
        public int getTime32();

        public boolean hasMsgType();

        public int getMsgType();

        public boolean hasFromSourceType();

        public int getFromSourceType();

        public boolean hasFromUid();

        public long getFromUid();

        public boolean hasToUid();

        public long getToUid();

        public boolean hasToName();

        /**
         * An unset field and an empty string both return the empty string here, so only hasToName
         * tells them apart.
         */
        public String getToName();

        public boolean hasMsgData();

        public String getMsgData();

        public boolean hasNoticeMsg();

        public String getNoticeMsg();

        public boolean hasVcodeSession();

        /**
         * Raw bytes with no text decoding, unlike the string fields around it; an unset field
         * returns ByteString.EMPTY.
         */
        public ByteString getVcodeSession();

        public boolean hasVcodeUstring();

        public String getVcodeUstring();
    }

    /**
     * One chat message (send_tmp, notify, tmp_notify, offline pull). time is the client's, time32 the server's, in seconds.
     */
    public static final class CMsgPBContent extends GeneratedMessage implements CMsgPBContentOrBuilder {

        /**
         * Shared empty message returned by getDefaultInstance and getDefaultInstanceForType. It is
         * made with the no-init constructor, so no Builder is involved, and its fields stay at
         * Java defaults until the static block below calls initFields.
         */
        private static final CMsgPBContent defaultInstance = new CMsgPBContent(true);
        private static final long serialVersionUID = 0L;

        static {
            // Without this call the default instance's String fields would stay null and
            // getToName, getMsgData and the other string getters would return null instead of
            // empty strings; it runs during class initialization, before any caller can reach
            // defaultInstance.
            defaultInstance.initFields();
        }

        /**
         * Presence bits, one per field in declaration order, from 0x1 for msgid up to 0x800 for
         * vcode_ustring. For example 0x5 means msgid and time32 were set, and every other field
         * reads as its default and is left out of serialization.
         */
        private int bitField0_;
        private long msgid_;
        private long time_;
        private int time32_;
        private int msgType_;
        private int fromSourceType_;
        private long fromUid_;
        private long toUid_;
        private String toName_;
        private String msgData_;
        private String noticeMsg_;
        private ByteString vcodeSession_;
        private String vcodeUstring_;
        /**
         * Caches isInitialized: -1 means not yet computed and 1 means true. Because this type has
         * no required fields, 0 is never stored.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Caches getSerializedSize; -1 means not yet computed. Caching is sound because a built
         * message's fields are not changed after buildPartial hands it out, and racing first calls
         * compute and store the same number.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Only used for the default instance; leaves every field at its Java default until
         * initFields runs.
         */
        private CMsgPBContent(final boolean noInit) {
        }

        /**
         * Only called from buildPartial, which assigns every value and the presence bits
         * immediately after construction.
         */
        private CMsgPBContent(final Builder builder) {
            super(builder);
        }

        public static CMsgPBContent getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Reading the Msg static field guarantees Msg's static block has finished, so once Msg has
         * initialized successfully this returns a non-null descriptor.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_CMsgPBContent_descriptor;
        }

        /**
         * Parses one complete message. The inherited mergeFrom(ByteString) feeds the bytes to the
         * tag loop in Builder, and buildParsed turns the builder into a message. Malformed bytes
         * throw InvalidProtocolBufferException; empty input gives a message with no bits set,
         * equal in content to the default instance but a separate object.
         */
        public static CMsgPBContent parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CMsgPBContent getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasMsgid() {
            // A bit test, not a value test: a msgid explicitly set to 0 still reports true, which
            // is how a sent zero differs from an absent field.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getMsgid() {
            return msgid_;
        }

        @Override
        public boolean hasTime() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public long getTime() {
            return time_;
        }

        @Override
        public boolean hasTime32() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public int getTime32() {
            // Returns the raw 32 bits; callers that need the unsigned value must widen it
            // themselves, because numbers past 2147483647 appear negative here.
            return time32_;
        }

        @Override
        public boolean hasMsgType() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public int getMsgType() {
            return msgType_;
        }

        @Override
        public boolean hasFromSourceType() {
            return (bitField0_ & 0x00000010) == 0x00000010;
        }

        @Override
        public int getFromSourceType() {
            return fromSourceType_;
        }

        @Override
        public boolean hasFromUid() {
            return (bitField0_ & 0x00000020) == 0x00000020;
        }

        @Override
        public long getFromUid() {
            return fromUid_;
        }

        @Override
        public boolean hasToUid() {
            return (bitField0_ & 0x00000040) == 0x00000040;
        }

        @Override
        public long getToUid() {
            return toUid_;
        }

        @Override
        public boolean hasToName() {
            return (bitField0_ & 0x00000080) == 0x00000080;
        }

        @Override
        public String getToName() {
            return toName_;
        }

        @Override
        public boolean hasMsgData() {
            return (bitField0_ & 0x00000100) == 0x00000100;
        }

        @Override
        public String getMsgData() {
            return msgData_;
        }

        @Override
        public boolean hasNoticeMsg() {
            return (bitField0_ & 0x00000200) == 0x00000200;
        }

        @Override
        public String getNoticeMsg() {
            return noticeMsg_;
        }

        @Override
        public boolean hasVcodeSession() {
            return (bitField0_ & 0x00000400) == 0x00000400;
        }

        @Override
        public ByteString getVcodeSession() {
            // Returns the stored ByteString as is; ByteString is immutable, so handing it out does
            // not expose the message to change.
            return vcodeSession_;
        }

        @Override
        public boolean hasVcodeUstring() {
            return (bitField0_ & 0x00000800) == 0x00000800;
        }

        @Override
        public String getVcodeUstring() {
            return vcodeUstring_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Msg.internal_static_CMsgPBContent_fieldAccessorTable;
        }

        /**
         * Gives the default instance its proto defaults. Strings start empty rather than null and
         * bytes start as ByteString.EMPTY, so the default instance's getters return empty values
         * rather than null.
         */
        private void initFields() {
            msgid_ = 0L;
            time_ = 0L;
            time32_ = 0;
            msgType_ = 0;
            fromSourceType_ = 0;
            fromUid_ = 0L;
            toUid_ = 0L;
            toName_ = "";
            msgData_ = "";
            noticeMsg_ = "";
            vcodeSession_ = ByteString.EMPTY;
            vcodeUstring_ = "";
        }

        @Override
        public final boolean isInitialized() {
            // Fast path: after the first call the answer comes from the cached byte.
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // There are no required fields, so every instance counts as initialized and the first
            // call caches 1.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Computes and caches the size before writing. The field writes below do not use the
            // number, but with the cache filled, later size queries are immediate, including the
            // one made when a CMsgGetOfflineMsgResp writes this message as a length-prefixed
            // entry.
            getSerializedSize();
            // Fields go out in ascending field-number order, each only if its presence bit is set.
            // For example, msgid 5 set alone writes the two bytes 0x08 0x05: tag 1<<3|0, then the
            // varint value.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt64(1, msgid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt64(2, time_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeUInt32(3, time32_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeUInt32(4, msgType_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                output.writeUInt32(5, fromSourceType_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                output.writeUInt64(6, fromUid_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                output.writeUInt64(7, toUid_);
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                // Strings are written as UTF-8 with a length prefix under wire type 2, so field 8
                // gets tag 66 (8<<3|2), which is the value case 66 matches in the parser.
                output.writeString(8, toName_);
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                output.writeString(9, msgData_);
            }
            if ((bitField0_ & 0x00000200) == 0x00000200) {
                output.writeString(10, noticeMsg_);
            }
            if ((bitField0_ & 0x00000400) == 0x00000400) {
                // Bytes use the same length-prefixed wire type as strings, giving tag 90 for field
                // 11, but the content is written without any text encoding.
                output.writeBytes(11, vcodeSession_);
            }
            if ((bitField0_ & 0x00000800) == 0x00000800) {
                output.writeString(12, vcodeUstring_);
            }
            // Unknown fields collected during parsing are appended after the known ones, so a
            // message that is parsed and written again keeps fields this class does not recognise.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // The memoized value is returned for every call after the first; the fields it was
            // computed from never change on a built message.
            if (size != -1) {
                return size;
            }
            // The size is the sum, over present fields, of the tag length and the encoded value
            // length. Example: msgid 300 set alone costs 1 tag byte and 2 varint bytes (300 needs
            // 9 bits, seven per byte), so the size is 3.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt64Size(1, msgid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt64Size(2, time_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                // computeUInt32Size treats a negative int as its unsigned 32-bit value, so a
                // time32 that arrived as a large unsigned number is counted as the same 5-byte
                // varint that writeUInt32 emits.
                size += CodedOutputStream.computeUInt32Size(3, time32_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeUInt32Size(4, msgType_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeUInt32Size(5, fromSourceType_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeUInt64Size(6, fromUid_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                size += CodedOutputStream.computeUInt64Size(7, toUid_);
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                size += CodedOutputStream.computeStringSize(8, toName_);
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                size += CodedOutputStream.computeStringSize(9, msgData_);
            }
            if ((bitField0_ & 0x00000200) == 0x00000200) {
                size += CodedOutputStream.computeStringSize(10, noticeMsg_);
            }
            if ((bitField0_ & 0x00000400) == 0x00000400) {
                // The size covers tag, length prefix and raw bytes; an explicitly set empty
                // ByteString still costs 2 bytes (tag 90 and length 0).
                size += CodedOutputStream.computeBytesSize(11, vcodeSession_);
            }
            if ((bitField0_ & 0x00000800) == 0x00000800) {
                size += CodedOutputStream.computeStringSize(12, vcodeUstring_);
            }
            // Unknown fields count toward the size because writeTo emits them too; leaving them
            // out would make the cached size disagree with the bytes actually written.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fresh builder whose values match the default instance, with no presence bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Builder pre-filled from prototype: only fields whose bit is set in prototype are copied,
         * together with its unknown fields, so building right away gives a separate message with
         * the same content.
         */
        public static Builder newBuilder(final CMsgPBContent prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Starts a builder with this message's content; changes made through it never affect
            // this message.
            return newBuilder(this);
        }

        /**
         * Variant that attaches a BuilderParent; after this, onChanged calls on the new builder
         * are reported to that parent so an enclosing builder knows it has changed.
         */
        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CMsgPBContentOrBuilder {

            /**
             * Builder-side presence bits, using the same layout as the message's bitField0_;
             * buildPartial copies the whole int across in one assignment.
             */
            private int bitField0_;
            /**
             * Initial values match initFields, so a builder built with no setter calls produces a
             * message with the same content as the default instance.
             */
            private long msgid_ = 0L;
            private long time_ = 0L;
            private int time32_ = 0;
            private int msgType_ = 0;
            private int fromSourceType_ = 0;
            private long fromUid_ = 0L;
            private long toUid_ = 0L;
            private String toName_ = "";
            private String msgData_ = "";
            private String noticeMsg_ = "";
            private ByteString vcodeSession_ = ByteString.EMPTY;
            private String vcodeUstring_ = "";

            private Builder() {
            }

            /**
             * Only reached through newBuilderForType(BuilderParent); the parent receives change
             * notifications from onChanged.
             */
            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_CMsgPBContent_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // The base clear drops unknown fields; the lines below restore each default value
                // and then zero the presence bits, so every has method reports false again and
                // nothing but the defaults remains.
                super.clear();
                msgid_ = 0L;
                time_ = 0L;
                time32_ = 0;
                msgType_ = 0;
                fromSourceType_ = 0;
                fromUid_ = 0L;
                toUid_ = 0L;
                toName_ = "";
                msgData_ = "";
                noticeMsg_ = "";
                vcodeSession_ = ByteString.EMPTY;
                vcodeUstring_ = "";
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Copies by building a snapshot and merging it into a fresh builder. Fields left
                // unset here stay unset in the clone, because the merge copies only fields whose
                // bit is set.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CMsgPBContent.getDescriptor();
            }

            @Override
            public CMsgPBContent getDefaultInstanceForType() {
                return CMsgPBContent.getDefaultInstance();
            }

            /**
             * Public build path: the same as buildPartial plus an initialization check that throws
             * UninitializedMessageException when it fails.
             */
            @Override
            public CMsgPBContent build() {
                final CMsgPBContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Parse-side variant of build: the same check, but a failure becomes
             * InvalidProtocolBufferException so parseFrom reports a single checked exception type.
             * Since isInitialized returns true for this type, the check passes for every parsed
             * input.
             */
            private CMsgPBContent buildParsed() throws InvalidProtocolBufferException {
                final CMsgPBContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Copies every value whether or not its bit is set, then the bits themselves. The
             * builder stays usable afterwards; later setter calls replace builder fields only and
             * do not reach the returned message, because all copied values are primitives, Strings
             * or ByteStrings.
             */
            @Override
            public CMsgPBContent buildPartial() {
                final CMsgPBContent result = new CMsgPBContent(this);
                result.msgid_ = msgid_;
                result.time_ = time_;
                result.time32_ = time32_;
                result.msgType_ = msgType_;
                result.fromSourceType_ = fromSourceType_;
                result.fromUid_ = fromUid_;
                result.toUid_ = toUid_;
                result.toName_ = toName_;
                result.msgData_ = msgData_;
                result.noticeMsg_ = noticeMsg_;
                result.vcodeSession_ = vcodeSession_;
                result.vcodeUstring_ = vcodeUstring_;
                // Without the copied bits the new message would report every field absent and
                // writeTo would skip all of them, even though the values are present.
                result.bitField0_ = bitField0_;
                // Marks the builder as built; if a parent builder is attached, the next change on
                // this builder notifies it again.
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CMsgPBContent) {
                    return mergeFrom((CMsgPBContent) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CMsgPBContent other) {
                // Identity check against the default instance, which has no bits set and no
                // unknown fields, so merging it would change nothing.
                if (other == CMsgPBContent.getDefaultInstance()) {
                    return this;
                }
                // Only fields set in other overwrite: merging a message holding just msgid 7 into
                // a builder holding msgid 3 and time 9 leaves msgid 7 and time 9.
                if (other.hasMsgid()) {
                    setMsgid(other.getMsgid());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasTime32()) {
                    setTime32(other.getTime32());
                }
                if (other.hasMsgType()) {
                    setMsgType(other.getMsgType());
                }
                if (other.hasFromSourceType()) {
                    setFromSourceType(other.getFromSourceType());
                }
                if (other.hasFromUid()) {
                    setFromUid(other.getFromUid());
                }
                if (other.hasToUid()) {
                    setToUid(other.getToUid());
                }
                if (other.hasToName()) {
                    setToName(other.getToName());
                }
                if (other.hasMsgData()) {
                    setMsgData(other.getMsgData());
                }
                if (other.hasNoticeMsg()) {
                    setNoticeMsg(other.getNoticeMsg());
                }
                if (other.hasVcodeSession()) {
                    setVcodeSession(other.getVcodeSession());
                }
                if (other.hasVcodeUstring()) {
                    setVcodeUstring(other.getVcodeUstring());
                }
                // Unknown fields are combined with those already in the builder rather than
                // replacing them.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // The builder has no required fields to check either, so it always reports itself
                // initialized.
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Starts from the builder's current unknown fields, so unknown data from an
                // earlier merge is kept and new unknown data is appended to it.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means the input is exhausted; the collected unknown fields are
                        // installed before returning, otherwise they would be lost.
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // Anything not matched by a case, whether a new field number or a
                            // known number with an unexpected wire type such as tag 10 (field 1
                            // sent as bytes), is kept as an unknown field. A false result means an
                            // end-group tag closed this message, and parsing stops there.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // A repeated occurrence simply overwrites: input carrying field 1 twice,
                        // first 5 and then 6, leaves msgid 6 with its bit set once.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            msgid_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            time_ = input.readUInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // readUInt32 returns the raw 32 bits, so values past 2147483647 land
                            // negative in the int field, matching what writeUInt32 later emits.
                            time32_ = input.readUInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            msgType_ = input.readUInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            fromSourceType_ = input.readUInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            fromUid_ = input.readUInt64();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            toUid_ = input.readUInt64();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            // Reads a length-prefixed value and decodes it as UTF-8 text; the same
                            // applies to cases 74, 82 and 98.
                            toName_ = input.readString();
                            break;
                        }
                        case 74: {
                            bitField0_ |= 0x00000100;
                            msgData_ = input.readString();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000200;
                            noticeMsg_ = input.readString();
                            break;
                        }
                        case 90: {
                            bitField0_ |= 0x00000400;
                            // Kept as the raw bytes read from the stream, with no text decoding.
                            vcodeSession_ = input.readBytes();
                            break;
                        }
                        case 98: {
                            bitField0_ |= 0x00000800;
                            vcodeUstring_ = input.readString();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasMsgid() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getMsgid() {
                return msgid_;
            }

            /**
             * Each setter sets the bit, stores the value and calls onChanged so an attached parent
             * builder is told; it returns this so calls can be chained.
             */
            public Builder setMsgid(final long value) {
                bitField0_ |= 0x00000001;
                msgid_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgid() {
                // Clearing drops the bit and restores the default, so the field is omitted from
                // the next serialization; setMsgid(0) by contrast keeps the bit and writes a zero.
                bitField0_ = bitField0_ & ~0x00000001;
                msgid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasTime() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public long getTime() {
                return time_;
            }

            public Builder setTime(final long value) {
                bitField0_ |= 0x00000002;
                time_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime() {
                bitField0_ = bitField0_ & ~0x00000002;
                time_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasTime32() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public int getTime32() {
                return time32_;
            }

            /**
             * The int is stored as given; a negative value here is emitted by writeTo as its
             * unsigned 32-bit form, a 5-byte varint.
             */
            public Builder setTime32(final int value) {
                bitField0_ |= 0x00000004;
                time32_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime32() {
                bitField0_ = bitField0_ & ~0x00000004;
                time32_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasMsgType() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public int getMsgType() {
                return msgType_;
            }

            public Builder setMsgType(final int value) {
                bitField0_ |= 0x00000008;
                msgType_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgType() {
                bitField0_ = bitField0_ & ~0x00000008;
                msgType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFromSourceType() {
                return (bitField0_ & 0x00000010) == 0x00000010;
            }

            @Override
            public int getFromSourceType() {
                return fromSourceType_;
            }

            public Builder setFromSourceType(final int value) {
                bitField0_ |= 0x00000010;
                fromSourceType_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromSourceType() {
                bitField0_ = bitField0_ & ~0x00000010;
                fromSourceType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFromUid() {
                return (bitField0_ & 0x00000020) == 0x00000020;
            }

            @Override
            public long getFromUid() {
                return fromUid_;
            }

            public Builder setFromUid(final long value) {
                bitField0_ |= 0x00000020;
                fromUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromUid() {
                bitField0_ = bitField0_ & ~0x00000020;
                fromUid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasToUid() {
                return (bitField0_ & 0x00000040) == 0x00000040;
            }

            @Override
            public long getToUid() {
                return toUid_;
            }

            public Builder setToUid(final long value) {
                bitField0_ |= 0x00000040;
                toUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearToUid() {
                bitField0_ = bitField0_ & ~0x00000040;
                toUid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasToName() {
                return (bitField0_ & 0x00000080) == 0x00000080;
            }

            @Override
            public String getToName() {
                return toName_;
            }

            public Builder setToName(final String value) {
                // Null is rejected before any state changes, so a failed call leaves both the bit
                // and the previous value as they were.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                toName_ = value;
                onChanged();
                return this;
            }

            public Builder clearToName() {
                bitField0_ = bitField0_ & ~0x00000080;
                // The bit is cleared along with the value, so an empty string set by setToName("")
                // is still written, while a cleared one is not.
                toName_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasMsgData() {
                return (bitField0_ & 0x00000100) == 0x00000100;
            }

            @Override
            public String getMsgData() {
                return msgData_;
            }

            public Builder setMsgData(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                msgData_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgData() {
                bitField0_ = bitField0_ & ~0x00000100;
                msgData_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasNoticeMsg() {
                return (bitField0_ & 0x00000200) == 0x00000200;
            }

            @Override
            public String getNoticeMsg() {
                return noticeMsg_;
            }

            public Builder setNoticeMsg(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                noticeMsg_ = value;
                onChanged();
                return this;
            }

            public Builder clearNoticeMsg() {
                bitField0_ = bitField0_ & ~0x00000200;
                noticeMsg_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasVcodeSession() {
                return (bitField0_ & 0x00000400) == 0x00000400;
            }

            @Override
            public ByteString getVcodeSession() {
                return vcodeSession_;
            }

            /**
             * Null is rejected before anything changes; ByteString.EMPTY is the way to send an
             * empty but present value.
             */
            public Builder setVcodeSession(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                vcodeSession_ = value;
                onChanged();
                return this;
            }

            public Builder clearVcodeSession() {
                bitField0_ = bitField0_ & ~0x00000400;
                // Restores the shared empty ByteString rather than null, so getVcodeSession on a
                // cleared builder still returns a usable value.
                vcodeSession_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

            @Override
            public boolean hasVcodeUstring() {
                return (bitField0_ & 0x00000800) == 0x00000800;
            }

            @Override
            public String getVcodeUstring() {
                return vcodeUstring_;
            }

            public Builder setVcodeUstring(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                vcodeUstring_ = value;
                onChanged();
                return this;
            }

            public Builder clearVcodeUstring() {
                bitField0_ = bitField0_ & ~0x00000800;
                vcodeUstring_ = "";
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by CMsgAckContent and its Builder; the has and get pairs follow the
     * same rule as the other messages, with the bit showing presence and the getter falling back
     * to 0.
     */
    public interface CMsgAckContentOrBuilder extends MessageOrBuilder {

        public boolean hasAckMsgid();

        public long getAckMsgid();

        public boolean hasFromUid();

        public long getFromUid();

        public boolean hasToUid();

        public long getToUid();

        public boolean hasToSourceType();

        public int getToSourceType();
    }

    /**
     * The receipt for a received message (ack, ack_tmp, ack_tmp_notify).
     */
    public static final class CMsgAckContent extends GeneratedMessage implements CMsgAckContentOrBuilder {

        /**
         * Shared empty acknowledgement used by getDefaultInstance and skipped by the typed
         * mergeFrom; initFields in the static block gives it zero values.
         */
        private static final CMsgAckContent defaultInstance = new CMsgAckContent(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Presence bits: 0x1 ack_msgid, 0x2 from_uid, 0x4 to_uid, 0x8 to_source_type. A message
         * with only ackMsgid and toUid set has 0x5.
         */
        private int bitField0_;
        private long ackMsgid_;
        private long fromUid_;
        private long toUid_;
        private int toSourceType_;
        /**
         * Same caching scheme as the other messages: -1 unknown, 1 initialized, and 0 never stored
         * because no field is required.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CMsgAckContent(final boolean noInit) {
        }

        private CMsgAckContent(final Builder builder) {
            super(builder);
        }

        public static CMsgAckContent getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_CMsgAckContent_descriptor;
        }

        /**
         * Parses one acknowledgement from bytes; an empty input yields a message with no bits set,
         * and a malformed one throws InvalidProtocolBufferException.
         */
        public static CMsgAckContent parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CMsgAckContent getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasAckMsgid() {
            // Bit test, so an ack_msgid of 0 that was actually sent still reports true.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getAckMsgid() {
            // Unsigned 64-bit on the wire in a signed long; ids at or above 2^63 appear negative
            // but round-trip unchanged.
            return ackMsgid_;
        }

        @Override
        public boolean hasFromUid() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public long getFromUid() {
            return fromUid_;
        }

        @Override
        public boolean hasToUid() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public long getToUid() {
            return toUid_;
        }

        @Override
        public boolean hasToSourceType() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public int getToSourceType() {
            return toSourceType_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            // Backs reflective access; the name list in the static block must keep "AckMsgid",
            // "FromUid", "ToUid", "ToSourceType" in step with these accessor names.
            return Msg.internal_static_CMsgAckContent_fieldAccessorTable;
        }

        /**
         * All four fields are numeric, so the defaults are zeros; nothing here can be null.
         */
        private void initFields() {
            ackMsgid_ = 0L;
            fromUid_ = 0L;
            toUid_ = 0L;
            toSourceType_ = 0;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache before writing so later size lookups are immediate.
            getSerializedSize();
            // Present fields go out in field order. With ackMsgid 1 and fromUid 2 set, the output
            // is 08 01 10 02: tag 8 and varint 1, then tag 16 and varint 2.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt64(1, ackMsgid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt64(2, fromUid_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeUInt64(3, toUid_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeUInt32(4, toSourceType_);
            }
            // Unparsed fields from the input are written back after the known ones.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Each present field costs a one-byte tag plus its varint. The example above, ackMsgid
            // 1 and fromUid 2, sums to 4; adding an explicit toSourceType 0 adds 2 more, because a
            // set zero is still written.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt64Size(1, ackMsgid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt64Size(2, fromUid_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeUInt64Size(3, toUid_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                // A negative toSourceType is counted as a 5-byte unsigned varint, matching what
                // writeUInt32 emits.
                size += CodedOutputStream.computeUInt32Size(4, toSourceType_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CMsgAckContent prototype) {
            // Copies only the set fields and unknown fields of prototype into a new builder.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            // Attaches a parent that onChanged notifies on the first edit after each build.
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CMsgAckContentOrBuilder {

            /**
             * Same bit layout as the message; copied in one step by buildPartial.
             */
            private int bitField0_;
            private long ackMsgid_ = 0L;
            private long fromUid_ = 0L;
            private long toUid_ = 0L;
            private int toSourceType_ = 0;

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_CMsgAckContent_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // Drops unknown fields through the base class, then zeroes the values and finally
                // all presence bits.
                super.clear();
                ackMsgid_ = 0L;
                fromUid_ = 0L;
                toUid_ = 0L;
                toSourceType_ = 0;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Snapshot and re-merge; unset fields stay unset in the copy.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CMsgAckContent.getDescriptor();
            }

            @Override
            public CMsgAckContent getDefaultInstanceForType() {
                return CMsgAckContent.getDefaultInstance();
            }

            @Override
            public CMsgAckContent build() {
                final CMsgAckContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used by parseFrom; the initialization failure becomes an
             * InvalidProtocolBufferException, although with no required fields the check does not
             * fail here.
             */
            private CMsgAckContent buildParsed() throws InvalidProtocolBufferException {
                final CMsgAckContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CMsgAckContent buildPartial() {
                // Every value is copied regardless of its bit; the bits copied on the last line
                // decide what the message reports and writes.
                final CMsgAckContent result = new CMsgAckContent(this);
                result.ackMsgid_ = ackMsgid_;
                result.fromUid_ = fromUid_;
                result.toUid_ = toUid_;
                result.toSourceType_ = toSourceType_;
                result.bitField0_ = bitField0_;
                // Resets the change tracking so a parent builder is notified again on the next
                // edit.
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CMsgAckContent) {
                    return mergeFrom((CMsgAckContent) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CMsgAckContent other) {
                if (other == CMsgAckContent.getDefaultInstance()) {
                    return this;
                }
                // Field-by-field overwrite of only what other has set: merging an ack holding only
                // toUid 4 into one holding ackMsgid 9 keeps ackMsgid 9 and sets toUid 4.
                if (other.hasAckMsgid()) {
                    setAckMsgid(other.getAckMsgid());
                }
                if (other.hasFromUid()) {
                    setFromUid(other.getFromUid());
                }
                if (other.hasToUid()) {
                    setToUid(other.getToUid());
                }
                if (other.hasToSourceType()) {
                    setToSourceType(other.getToSourceType());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // Returns when the unknown-field parser meets an end-group tag, which
                            // ends a group-embedded message.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // A duplicate of field 1 in the input overwrites the earlier value;
                            // the bit is simply set again.
                            ackMsgid_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            fromUid_ = input.readUInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            toUid_ = input.readUInt64();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            // Raw 32 bits; values beyond 2147483647 are stored as negative ints.
                            toSourceType_ = input.readUInt32();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasAckMsgid() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getAckMsgid() {
                return ackMsgid_;
            }

            /**
             * Sets the bit and value together, then notifies any parent builder through onChanged.
             */
            public Builder setAckMsgid(final long value) {
                bitField0_ |= 0x00000001;
                ackMsgid_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing removes the field from the next serialization entirely; setting 0 instead
             * keeps it on the wire.
             */
            public Builder clearAckMsgid() {
                bitField0_ = bitField0_ & ~0x00000001;
                ackMsgid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFromUid() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public long getFromUid() {
                return fromUid_;
            }

            public Builder setFromUid(final long value) {
                bitField0_ |= 0x00000002;
                fromUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromUid() {
                bitField0_ = bitField0_ & ~0x00000002;
                fromUid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasToUid() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public long getToUid() {
                return toUid_;
            }

            public Builder setToUid(final long value) {
                bitField0_ |= 0x00000004;
                toUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearToUid() {
                bitField0_ = bitField0_ & ~0x00000004;
                toUid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasToSourceType() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public int getToSourceType() {
                return toSourceType_;
            }

            /**
             * Any int is accepted; negatives are written as unsigned 32-bit varints of 5 bytes.
             */
            public Builder setToSourceType(final int value) {
                bitField0_ |= 0x00000008;
                toSourceType_ = value;
                onChanged();
                return this;
            }

            public Builder clearToSourceType() {
                bitField0_ = bitField0_ & ~0x00000008;
                toSourceType_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by CMsgSendResp and its Builder, for the single timestamp field.
     */
    public interface CMsgSendRespOrBuilder extends MessageOrBuilder {

        public boolean hasMsgTimestamp();

        public int getMsgTimestamp();
    }

    /**
     * The answer to a send: the server's timestamp of the message, in seconds.
     */
    public static final class CMsgSendResp extends GeneratedMessage implements CMsgSendRespOrBuilder {

        /**
         * Empty response used as the default instance; its timestamp reads 0 with hasMsgTimestamp
         * false.
         */
        private static final CMsgSendResp defaultInstance = new CMsgSendResp(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Only one presence bit is used, 0x1 for msg_timestamp.
         */
        private int bitField0_;
        private int msgTimestamp_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CMsgSendResp(final boolean noInit) {
        }

        private CMsgSendResp(final Builder builder) {
            super(builder);
        }

        public static CMsgSendResp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_CMsgSendResp_descriptor;
        }

        /**
         * Parses the send response; bytes with no field 1 give a response whose hasMsgTimestamp is
         * false and whose getMsgTimestamp is 0.
         */
        public static CMsgSendResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CMsgSendResp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasMsgTimestamp() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getMsgTimestamp() {
            // Unsigned 32-bit on the wire in a signed int: a timestamp past 2147483647 seconds
            // reads negative and must be widened as unsigned by the caller.
            return msgTimestamp_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Msg.internal_static_CMsgSendResp_fieldAccessorTable;
        }

        private void initFields() {
            // The single default is 0, which a caller cannot tell from a real 0 without
            // hasMsgTimestamp.
            msgTimestamp_ = 0;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No required field, so the cached answer is always 1 after the first call.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache; the write below does not depend on it.
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Written as tag 8 followed by the varint only when the bit is set; an unset
                // timestamp produces an empty message body apart from unknown fields.
                output.writeUInt32(1, msgTimestamp_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Tag byte plus varint: a timestamp of 1000 needs 2 varint bytes (1000 is under
            // 16384), so the total is 3; a negative value counts as 5 varint bytes, making 6.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt32Size(1, msgTimestamp_);
            }
            // Unknown fields are included so the cached size matches the bytes writeTo produces.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CMsgSendResp prototype) {
            // Copies the timestamp only if prototype has it set.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CMsgSendRespOrBuilder {

            private int bitField0_;
            /**
             * Starts at 0 with no bit set, matching the default instance.
             */
            private int msgTimestamp_ = 0;

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_CMsgSendResp_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // The base class drops unknown fields; the timestamp and its bit are reset here.
                super.clear();
                msgTimestamp_ = 0;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // The clone keeps the unset state of the timestamp when its bit is clear.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CMsgSendResp.getDescriptor();
            }

            @Override
            public CMsgSendResp getDefaultInstanceForType() {
                return CMsgSendResp.getDefaultInstance();
            }

            @Override
            public CMsgSendResp build() {
                final CMsgSendResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Parse-side build; the check passes for every input because this type has no required
             * fields.
             */
            private CMsgSendResp buildParsed() throws InvalidProtocolBufferException {
                final CMsgSendResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Copies value and bit, then marks the builder built so a parent is told about the
             * next change.
             */
            @Override
            public CMsgSendResp buildPartial() {
                final CMsgSendResp result = new CMsgSendResp(this);
                result.msgTimestamp_ = msgTimestamp_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CMsgSendResp) {
                    return mergeFrom((CMsgSendResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CMsgSendResp other) {
                // The shared default instance carries nothing, so merging it returns immediately.
                if (other == CMsgSendResp.getDefaultInstance()) {
                    return this;
                }
                // Overwrites only when other sent a timestamp; an absent one leaves this builder's
                // value as it is.
                if (other.hasMsgTimestamp()) {
                    setMsgTimestamp(other.getMsgTimestamp());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // A repeated field 1 in the input keeps the last value read.
                            msgTimestamp_ = input.readUInt32();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasMsgTimestamp() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public int getMsgTimestamp() {
                return msgTimestamp_;
            }

            /**
             * Sets the bit even for 0, so a zero timestamp is still written.
             */
            public Builder setMsgTimestamp(final int value) {
                bitField0_ |= 0x00000001;
                msgTimestamp_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing makes writeTo skip field 1 altogether.
             */
            public Builder clearMsgTimestamp() {
                bitField0_ = bitField0_ & ~0x00000001;
                msgTimestamp_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by CMsgGetOfflineMsgReq and its Builder: count, msg_type and the two
     * cursor fields.
     */
    public interface CMsgGetOfflineMsgReqOrBuilder extends MessageOrBuilder {

        public boolean hasCount();

        public int getCount();

        public boolean hasMsgType();

        public int getMsgType();

        public boolean hasStartId();

        public long getStartId();

        public boolean hasStartTime();

        public long getStartTime();
    }

    /**
     * Asks for up to count offline messages after the cursor (start_time, start_id); msg_type 0 means all.
     */
    public static final class CMsgGetOfflineMsgReq extends GeneratedMessage implements CMsgGetOfflineMsgReqOrBuilder {

        /**
         * Default request: every field is 0 and unset.
         */
        private static final CMsgGetOfflineMsgReq defaultInstance = new CMsgGetOfflineMsgReq(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Presence bits: 0x1 count, 0x2 msg_type, 0x4 start_id, 0x8 start_time.
         */
        private int bitField0_;
        private int count_;
        private int msgType_;
        private long startId_;
        private long startTime_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CMsgGetOfflineMsgReq(final boolean noInit) {
        }

        private CMsgGetOfflineMsgReq(final Builder builder) {
            super(builder);
        }

        public static CMsgGetOfflineMsgReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_CMsgGetOfflineMsgReq_descriptor;
        }

        /**
         * Parses one request; fields missing from the input read as 0 with their has method false.
         */
        public static CMsgGetOfflineMsgReq parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CMsgGetOfflineMsgReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasCount() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getCount() {
            // Unsigned 32-bit on the wire; a count past 2147483647 would read negative here.
            return count_;
        }

        @Override
        public boolean hasMsgType() {
            // Distinguishes a msg_type of 0 that was sent from one that was never set, although
            // getMsgType returns 0 in both cases.
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public int getMsgType() {
            return msgType_;
        }

        @Override
        public boolean hasStartId() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public long getStartId() {
            // Unsigned 64-bit cursor id held in a signed long; values at or above 2^63 read
            // negative.
            return startId_;
        }

        @Override
        public boolean hasStartTime() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public long getStartTime() {
            return startTime_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Msg.internal_static_CMsgGetOfflineMsgReq_fieldAccessorTable;
        }

        /**
         * All defaults are 0, so an untouched request reads as count 0, msg_type 0 and a zero
         * cursor.
         */
        private void initFields() {
            count_ = 0;
            msgType_ = 0;
            startId_ = 0L;
            startTime_ = 0L;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache before any output.
            getSerializedSize();
            // Fields are written in field order and only when set; count is field 1 with tag 8.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, count_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, msgType_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeUInt64(3, startId_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeUInt64(4, startTime_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Each present field adds a tag byte plus its varint: count 20 with msg_type 0 set
            // explicitly gives 2 + 2 = 4 bytes, because a set zero is still written.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt32Size(1, count_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt32Size(2, msgType_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeUInt64Size(3, startId_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeUInt64Size(4, startTime_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CMsgGetOfflineMsgReq prototype) {
            // New builder holding only the fields prototype has set.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CMsgGetOfflineMsgReqOrBuilder {

            /**
             * Builder-side bits in the same layout; buildPartial copies them across.
             */
            private int bitField0_;
            private int count_ = 0;
            private int msgType_ = 0;
            private long startId_ = 0L;
            private long startTime_ = 0L;

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_CMsgGetOfflineMsgReq_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // Resets unknown fields through the base class, then every value, then the bits.
                super.clear();
                count_ = 0;
                msgType_ = 0;
                startId_ = 0L;
                startTime_ = 0L;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Snapshot copy; the clone reports the same presence bits as this builder.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CMsgGetOfflineMsgReq.getDescriptor();
            }

            @Override
            public CMsgGetOfflineMsgReq getDefaultInstanceForType() {
                return CMsgGetOfflineMsgReq.getDefaultInstance();
            }

            @Override
            public CMsgGetOfflineMsgReq build() {
                final CMsgGetOfflineMsgReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Parse-side build path for parseFrom; its check cannot fail for this type.
             */
            private CMsgGetOfflineMsgReq buildParsed() throws InvalidProtocolBufferException {
                final CMsgGetOfflineMsgReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CMsgGetOfflineMsgReq buildPartial() {
                // Values are copied unconditionally; the copied bits decide which of them the
                // message reports and writes.
                final CMsgGetOfflineMsgReq result = new CMsgGetOfflineMsgReq(this);
                result.count_ = count_;
                result.msgType_ = msgType_;
                result.startId_ = startId_;
                result.startTime_ = startTime_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CMsgGetOfflineMsgReq) {
                    return mergeFrom((CMsgGetOfflineMsgReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CMsgGetOfflineMsgReq other) {
                // Merging the empty default request is a no-op.
                if (other == CMsgGetOfflineMsgReq.getDefaultInstance()) {
                    return this;
                }
                // Only set fields overwrite, so merging a request holding just count 50 into one
                // holding start_id 7 and start_time 9 updates the count and keeps the cursor.
                if (other.hasCount()) {
                    setCount(other.getCount());
                }
                if (other.hasMsgType()) {
                    setMsgType(other.getMsgType());
                }
                if (other.hasStartId()) {
                    setStartId(other.getStartId());
                }
                if (other.hasStartTime()) {
                    setStartTime(other.getStartTime());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // Stores the raw 32 bits; an oversized count lands negative.
                            count_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            msgType_ = input.readUInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // Repeated occurrences in the input overwrite, so the last start_id
                            // wins.
                            startId_ = input.readUInt64();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            startTime_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasCount() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public int getCount() {
                return count_;
            }

            /**
             * Bit and value are set together; a count of 0 is still sent.
             */
            public Builder setCount(final int value) {
                bitField0_ |= 0x00000001;
                count_ = value;
                onChanged();
                return this;
            }

            public Builder clearCount() {
                bitField0_ = bitField0_ & ~0x00000001;
                count_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasMsgType() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public int getMsgType() {
                return msgType_;
            }

            /**
             * Setting 0 still marks the field present and writes it; clearMsgType is the call that
             * removes it from the output.
             */
            public Builder setMsgType(final int value) {
                bitField0_ |= 0x00000002;
                msgType_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgType() {
                bitField0_ = bitField0_ & ~0x00000002;
                msgType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasStartId() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public long getStartId() {
                return startId_;
            }

            /**
             * Sets the bit so the cursor id goes out with writeTo, even when it is 0.
             */
            public Builder setStartId(final long value) {
                bitField0_ |= 0x00000004;
                startId_ = value;
                onChanged();
                return this;
            }

            public Builder clearStartId() {
                bitField0_ = bitField0_ & ~0x00000004;
                startId_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasStartTime() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public long getStartTime() {
                return startTime_;
            }

            /**
             * The value is stored as given and written as an unsigned 64-bit varint.
             */
            public Builder setStartTime(final long value) {
                bitField0_ |= 0x00000008;
                startTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearStartTime() {
                bitField0_ = bitField0_ & ~0x00000008;
                startTime_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by CMsgGetOfflineMsgResp and its Builder: the repeated message list
     * plus the two cursor scalars.
     */
    public interface CMsgGetOfflineMsgRespOrBuilder extends MessageOrBuilder {

        public java.util.List<CMsgPBContent> getMsgsList();

        public CMsgPBContent getMsgs(int index);

        public int getMsgsCount();

        public boolean hasLastMsgId();

        public long getLastMsgId();

        public boolean hasLastMsgTime();

        public long getLastMsgTime();
    }

    /**
     * One page of offline messages and the cursor of its last message.
     */
    public static final class CMsgGetOfflineMsgResp extends GeneratedMessage implements CMsgGetOfflineMsgRespOrBuilder {

        /**
         * Default response: an empty list and both cursor fields at 0 and unset.
         */
        private static final CMsgGetOfflineMsgResp defaultInstance = new CMsgGetOfflineMsgResp(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Presence bits cover only the scalars: 0x1 last_msg_id and 0x2 last_msg_time. The
         * repeated msgs field has no bit; emptiness is its only "unset" state.
         */
        private int bitField0_;
        /**
         * List handed over from the builder at build time. buildPartial wraps it as unmodifiable
         * first, so callers of getMsgsList cannot change a built message.
         */
        private java.util.List<CMsgPBContent> msgs_;
        private long lastMsgId_;
        private long lastMsgTime_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CMsgGetOfflineMsgResp(final boolean noInit) {
        }

        private CMsgGetOfflineMsgResp(final Builder builder) {
            super(builder);
        }

        public static CMsgGetOfflineMsgResp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_CMsgGetOfflineMsgResp_descriptor;
        }

        /**
         * Parses a full response, including each nested CMsgPBContent entry in the order they
         * appear in the bytes.
         */
        public static CMsgGetOfflineMsgResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CMsgGetOfflineMsgResp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public java.util.List<CMsgPBContent> getMsgsList() {
            // Returns the stored list itself; it is unmodifiable and never null, empty when no
            // messages were sent.
            return msgs_;
        }

        @Override
        public CMsgPBContent getMsgs(final int index) {
            // An out-of-range index throws IndexOutOfBoundsException from the underlying list.
            return msgs_.get(index);
        }

        @Override
        public int getMsgsCount() {
            return msgs_.size();
        }

        @Override
        public boolean hasLastMsgId() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getLastMsgId() {
            return lastMsgId_;
        }

        @Override
        public boolean hasLastMsgTime() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public long getLastMsgTime() {
            return lastMsgTime_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Msg.internal_static_CMsgGetOfflineMsgResp_fieldAccessorTable;
        }

        private void initFields() {
            // The shared immutable empty list stands for "no messages" on the default instance.
            msgs_ = java.util.Collections.emptyList();
            lastMsgId_ = 0L;
            lastMsgTime_ = 0L;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            getSerializedSize();
            // Each element is written as its own field-1 entry (tag 10, then length, then the
            // nested bytes), in list order, so a parser rebuilds the list in the same order.
            for (int i = 0; i < msgs_.size(); i++) {
                output.writeMessage(1, msgs_.get(i));
            }
            // Cursor fields follow the list and are written only when their bits are set.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt64(2, lastMsgId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt64(3, lastMsgTime_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each entry costs tag, length prefix and nested size: a nested message holding only
            // msgid 5 is 2 bytes, so its entry costs 1 + 1 + 2 = 4. Two such entries plus
            // lastMsgId 5 set (2 bytes) give 10.
            for (int i = 0; i < msgs_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, msgs_.get(i));
            }
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt64Size(2, lastMsgId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt64Size(3, lastMsgTime_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CMsgGetOfflineMsgResp prototype) {
            // New builder holding prototype's messages, set cursor fields and unknown fields.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CMsgGetOfflineMsgRespOrBuilder {

            private int bitField0_;
            /**
             * Starts as the shared immutable empty list; ensureMsgsIsMutable replaces it with a
             * private ArrayList on the first write.
             */
            private java.util.List<CMsgPBContent> msgs_ = java.util.Collections.emptyList();
            private long lastMsgId_ = 0L;
            private long lastMsgTime_ = 0L;

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_CMsgGetOfflineMsgResp_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                // Goes back to the shared empty list rather than clearing in place, so a list
                // already handed to a built message is not touched.
                msgs_ = java.util.Collections.emptyList();
                lastMsgId_ = 0L;
                lastMsgTime_ = 0L;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CMsgGetOfflineMsgResp.getDescriptor();
            }

            @Override
            public CMsgGetOfflineMsgResp getDefaultInstanceForType() {
                return CMsgGetOfflineMsgResp.getDefaultInstance();
            }

            @Override
            public CMsgGetOfflineMsgResp build() {
                final CMsgGetOfflineMsgResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used by parseFrom; the nested entries were built without checks, and this check
             * cannot fail for the types involved.
             */
            private CMsgGetOfflineMsgResp buildParsed() throws InvalidProtocolBufferException {
                final CMsgGetOfflineMsgResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CMsgGetOfflineMsgResp buildPartial() {
                final CMsgGetOfflineMsgResp result = new CMsgGetOfflineMsgResp(this);
                // Freezes the builder's own list and shares it with the message instead of
                // copying. The wrapper is not an ArrayList, so the next add on this builder copies
                // it first and the built message is not affected.
                msgs_ = java.util.Collections.unmodifiableList(msgs_);
                result.msgs_ = msgs_;
                result.lastMsgId_ = lastMsgId_;
                result.lastMsgTime_ = lastMsgTime_;
                // The bits cover only the two cursor fields; the list needs none.
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CMsgGetOfflineMsgResp) {
                    return mergeFrom((CMsgGetOfflineMsgResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CMsgGetOfflineMsgResp other) {
                if (other == CMsgGetOfflineMsgResp.getDefaultInstance()) {
                    return this;
                }
                // Repeated fields append rather than replace: a builder holding 2 messages that
                // merges a response with 3 ends with 5, its own entries first.
                if (!other.msgs_.isEmpty()) {
                    addAllMsgs(other.msgs_);
                }
                // Scalars still overwrite only when set in other.
                if (other.hasLastMsgId()) {
                    setLastMsgId(other.getLastMsgId());
                }
                if (other.hasLastMsgTime()) {
                    setLastMsgTime(other.getLastMsgTime());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Tag loop: tag 10 is field 1 as a nested message, and 16 and 24 are fields 2 and
                // 3 as varints. Each occurrence of tag 10 appends one more message.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            // Each field-1 entry is parsed into its own CMsgPBContent builder and
                            // appended; buildPartial skips the initialization check, which could
                            // not fail for that type anyway.
                            final CMsgPBContent.Builder subBuilder = CMsgPBContent.newBuilder();
                            // Reads the length prefix, then runs the nested message's own tag loop
                            // over exactly that many bytes.
                            input.readMessage(subBuilder, extensionRegistry);
                            addMsgs(subBuilder.buildPartial());
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000001;
                            // A duplicated field 2 in the input keeps the last value.
                            lastMsgId_ = input.readUInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000002;
                            lastMsgTime_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }

            /**
             * Copy-on-write guard: any list that is not an ArrayList (the empty singleton or a
             * frozen wrapper from buildPartial) is replaced by a new ArrayList copy before it is
             * changed.
             */
            private void ensureMsgsIsMutable() {
                if (!(msgs_ instanceof java.util.ArrayList)) {
                    msgs_ = new java.util.ArrayList<CMsgPBContent>(msgs_);
                }
            }

            @Override
            public java.util.List<CMsgPBContent> getMsgsList() {
                // Returns a read-only view of the builder's live list, so it shows later adds but
                // cannot be used to make them.
                return java.util.Collections.unmodifiableList(msgs_);
            }

            @Override
            public CMsgPBContent getMsgs(final int index) {
                return msgs_.get(index);
            }

            @Override
            public int getMsgsCount() {
                return msgs_.size();
            }

            /**
             * Replaces one entry; the index must already exist, otherwise the list throws
             * IndexOutOfBoundsException.
             */
            public Builder setMsgs(final int index, final CMsgPBContent value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgsIsMutable();
                msgs_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Null is rejected before the list is touched; the copy-on-write step runs before the
             * add so a built message sharing the old list keeps its contents.
             */
            public Builder addMsgs(final CMsgPBContent value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgsIsMutable();
                msgs_.add(value);
                onChanged();
                return this;
            }

            /**
             * Copies the list if needed, then appends every element through the base-class helper
             * in iteration order.
             */
            public Builder addAllMsgs(final Iterable<? extends CMsgPBContent> values) {
                ensureMsgsIsMutable();
                addAll(values, msgs_);
                onChanged();
                return this;
            }

            /**
             * Goes back to the shared empty list; with no presence bit for repeated fields,
             * emptiness is the only cleared state.
             */
            public Builder clearMsgs() {
                msgs_ = java.util.Collections.emptyList();
                onChanged();
                return this;
            }

            @Override
            public boolean hasLastMsgId() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getLastMsgId() {
                return lastMsgId_;
            }

            /**
             * Bit and value are set together, so a last_msg_id of 0 is still sent.
             */
            public Builder setLastMsgId(final long value) {
                bitField0_ |= 0x00000001;
                lastMsgId_ = value;
                onChanged();
                return this;
            }

            public Builder clearLastMsgId() {
                bitField0_ = bitField0_ & ~0x00000001;
                lastMsgId_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasLastMsgTime() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public long getLastMsgTime() {
                return lastMsgTime_;
            }

            public Builder setLastMsgTime(final long value) {
                bitField0_ |= 0x00000002;
                lastMsgTime_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing drops the field from the output; setting 0 would still write it.
             */
            public Builder clearLastMsgTime() {
                bitField0_ = bitField0_ & ~0x00000002;
                lastMsgTime_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by CMsgGetOnlineNewReq and its Builder: three scalars and the repeated
     * key list.
     */
    public interface CMsgGetOnlineNewReqOrBuilder extends MessageOrBuilder {

        public boolean hasToUid();

        public long getToUid();

        public boolean hasMsgCount();

        public int getMsgCount();

        public boolean hasStartTimestamp();

        public long getStartTimestamp();

        public java.util.List<String> getMsgTimeMsgidList();

        public String getMsgTimeMsgid(int index);

        public int getMsgTimeMsgidCount();
    }

    /**
     * Asks for the chat history with to_uid, older than start_timestamp when it is set; msg_time_msgid lists the "time_msgid" keys the client already holds.
     */
    public static final class CMsgGetOnlineNewReq extends GeneratedMessage implements CMsgGetOnlineNewReqOrBuilder {

        /**
         * Default request: to_uid, msg_count and start_timestamp at 0 and unset, and no keys.
         */
        private static final CMsgGetOnlineNewReq defaultInstance = new CMsgGetOnlineNewReq(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Presence bits: 0x1 to_uid, 0x2 msg_count, 0x4 start_timestamp; the repeated
         * msg_time_msgid has no bit.
         */
        private int bitField0_;
        private long toUid_;
        private int msgCount_;
        private long startTimestamp_;
        /**
         * Unmodifiable list shared from the builder by buildPartial; empty, not null, when no keys
         * were given.
         */
        private java.util.List<String> msgTimeMsgid_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CMsgGetOnlineNewReq(final boolean noInit) {
        }

        private CMsgGetOnlineNewReq(final Builder builder) {
            super(builder);
        }

        public static CMsgGetOnlineNewReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_CMsgGetOnlineNewReq_descriptor;
        }

        /**
         * Parses one request; repeated keys come back in the order they appeared in the bytes.
         */
        public static CMsgGetOnlineNewReq parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CMsgGetOnlineNewReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasToUid() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getToUid() {
            return toUid_;
        }

        @Override
        public boolean hasMsgCount() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public int getMsgCount() {
            return msgCount_;
        }

        @Override
        public boolean hasStartTimestamp() {
            // Bit test that tells a sent start_timestamp of 0 apart from an absent one.
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public long getStartTimestamp() {
            return startTimestamp_;
        }

        @Override
        public java.util.List<String> getMsgTimeMsgidList() {
            // Returns the unmodifiable stored list directly.
            return msgTimeMsgid_;
        }

        @Override
        public String getMsgTimeMsgid(final int index) {
            // An index outside the list throws IndexOutOfBoundsException.
            return msgTimeMsgid_.get(index);
        }

        @Override
        public int getMsgTimeMsgidCount() {
            return msgTimeMsgid_.size();
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Msg.internal_static_CMsgGetOnlineNewReq_fieldAccessorTable;
        }

        private void initFields() {
            toUid_ = 0L;
            msgCount_ = 0;
            startTimestamp_ = 0L;
            // Shared empty list for the default instance; no key list ever reads as null.
            msgTimeMsgid_ = java.util.Collections.emptyList();
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache before writing.
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt64(1, toUid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, msgCount_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeUInt64(3, startTimestamp_);
            }
            // Each key is written as its own field-4 string entry, tag 34, in list order;
            // duplicates in the list are written as they are.
            for (int i = 0; i < msgTimeMsgid_.size(); i++) {
                output.writeString(4, msgTimeMsgid_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt64Size(1, toUid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt32Size(2, msgCount_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeUInt64Size(3, startTimestamp_);
            }
            {
                // Repeated strings: payload sizes are summed without tags, then one tag byte is
                // added per entry, since tag 34 (4<<3|2) fits in one byte. Two keys "a" and "bc"
                // give 2 + 3 = 5 bytes of data plus 2 tag bytes, 7 in total.
                int dataSize = 0;
                for (int i = 0; i < msgTimeMsgid_.size(); i++) {
                    dataSize += CodedOutputStream.computeStringSizeNoTag(msgTimeMsgid_.get(i));
                }
                size += dataSize + 1 * msgTimeMsgid_.size();
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CMsgGetOnlineNewReq prototype) {
            // New builder holding prototype's set scalars, all its keys and its unknown fields.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CMsgGetOnlineNewReqOrBuilder {

            private int bitField0_;
            private long toUid_ = 0L;
            private int msgCount_ = 0;
            private long startTimestamp_ = 0L;
            /**
             * Starts as the shared immutable empty list; the first add swaps in a private
             * ArrayList.
             */
            private java.util.List<String> msgTimeMsgid_ = java.util.Collections.emptyList();

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_CMsgGetOnlineNewReq_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                toUid_ = 0L;
                msgCount_ = 0;
                startTimestamp_ = 0L;
                // Goes back to the shared empty list rather than clearing in place, leaving lists
                // already shared with built messages untouched.
                msgTimeMsgid_ = java.util.Collections.emptyList();
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CMsgGetOnlineNewReq.getDescriptor();
            }

            @Override
            public CMsgGetOnlineNewReq getDefaultInstanceForType() {
                return CMsgGetOnlineNewReq.getDefaultInstance();
            }

            @Override
            public CMsgGetOnlineNewReq build() {
                final CMsgGetOnlineNewReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Parse path for parseFrom; the check cannot fail because this type has no required
             * fields.
             */
            private CMsgGetOnlineNewReq buildParsed() throws InvalidProtocolBufferException {
                final CMsgGetOnlineNewReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CMsgGetOnlineNewReq buildPartial() {
                final CMsgGetOnlineNewReq result = new CMsgGetOnlineNewReq(this);
                result.toUid_ = toUid_;
                result.msgCount_ = msgCount_;
                result.startTimestamp_ = startTimestamp_;
                // Freezes and shares the builder's key list. Because the wrapper is not an
                // ArrayList, a later add on this builder copies the list first and the built
                // request keeps its keys.
                msgTimeMsgid_ = java.util.Collections.unmodifiableList(msgTimeMsgid_);
                result.msgTimeMsgid_ = msgTimeMsgid_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CMsgGetOnlineNewReq) {
                    return mergeFrom((CMsgGetOnlineNewReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CMsgGetOnlineNewReq other) {
                if (other == CMsgGetOnlineNewReq.getDefaultInstance()) {
                    return this;
                }
                if (other.hasToUid()) {
                    setToUid(other.getToUid());
                }
                if (other.hasMsgCount()) {
                    setMsgCount(other.getMsgCount());
                }
                if (other.hasStartTimestamp()) {
                    setStartTimestamp(other.getStartTimestamp());
                }
                // Keys append: merging a request with keys ["x"] into a builder holding ["y"]
                // leaves ["y", "x"], without removing duplicates.
                if (!other.msgTimeMsgid_.isEmpty()) {
                    addAllMsgTimeMsgid(other.msgTimeMsgid_);
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Tag loop: 8, 16 and 24 are fields 1 to 3 as varints, and 34 is field 4 as a
                // length-delimited string. Other tags go to the unknown-field set.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            toUid_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            msgCount_ = input.readUInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // A repeated field 3 in the input keeps the last timestamp read.
                            startTimestamp_ = input.readUInt64();
                            break;
                        }
                        // Each field-4 occurrence appends one string; repeats are not removed, so
                        // the same key sent twice appears twice.
                        case 34: {
                            ensureMsgTimeMsgidIsMutable();
                            msgTimeMsgid_.add(input.readString());
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasToUid() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getToUid() {
                return toUid_;
            }

            public Builder setToUid(final long value) {
                bitField0_ |= 0x00000001;
                toUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearToUid() {
                bitField0_ = bitField0_ & ~0x00000001;
                toUid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasMsgCount() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public int getMsgCount() {
                return msgCount_;
            }

            /**
             * Stores the raw int; a negative count is written as a 5-byte unsigned varint.
             */
            public Builder setMsgCount(final int value) {
                bitField0_ |= 0x00000002;
                msgCount_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgCount() {
                bitField0_ = bitField0_ & ~0x00000002;
                msgCount_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasStartTimestamp() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public long getStartTimestamp() {
                return startTimestamp_;
            }

            /**
             * Setting 0 still marks start_timestamp as present and sends it.
             */
            public Builder setStartTimestamp(final long value) {
                bitField0_ |= 0x00000004;
                startTimestamp_ = value;
                onChanged();
                return this;
            }

            public Builder clearStartTimestamp() {
                bitField0_ = bitField0_ & ~0x00000004;
                startTimestamp_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Copy-on-write guard: the shared empty list and frozen wrappers from buildPartial are
             * replaced by an ArrayList copy before any change.
             */
            private void ensureMsgTimeMsgidIsMutable() {
                if (!(msgTimeMsgid_ instanceof java.util.ArrayList)) {
                    msgTimeMsgid_ = new java.util.ArrayList<String>(msgTimeMsgid_);
                }
            }

            @Override
            public java.util.List<String> getMsgTimeMsgidList() {
                // Read-only live view of the builder's keys.
                return java.util.Collections.unmodifiableList(msgTimeMsgid_);
            }

            @Override
            public String getMsgTimeMsgid(final int index) {
                return msgTimeMsgid_.get(index);
            }

            @Override
            public int getMsgTimeMsgidCount() {
                return msgTimeMsgid_.size();
            }

            /**
             * Rejects null before the list is copied or changed; the index must already exist.
             */
            public Builder setMsgTimeMsgid(final int index, final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgTimeMsgidIsMutable();
                msgTimeMsgid_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Null is rejected; otherwise the key is appended at the end of the list.
             */
            public Builder addMsgTimeMsgid(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgTimeMsgidIsMutable();
                msgTimeMsgid_.add(value);
                onChanged();
                return this;
            }

            /**
             * Copies the list if needed and appends all values in iteration order.
             */
            public Builder addAllMsgTimeMsgid(final Iterable<? extends String> values) {
                ensureMsgTimeMsgidIsMutable();
                addAll(values, msgTimeMsgid_);
                onChanged();
                return this;
            }

            /**
             * Clears the key list without touching the scalar fields or their bits.
             */
            public Builder clearMsgTimeMsgid() {
                msgTimeMsgid_ = java.util.Collections.emptyList();
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by CMsgGetOnlineNewResp and its Builder; there is just the repeated
     * list.
     */
    public interface CMsgGetOnlineNewRespOrBuilder extends MessageOrBuilder {

        public java.util.List<COnlineMsgDataNew> getMsgDataList();

        public COnlineMsgDataNew getMsgData(int index);

        public int getMsgDataCount();
    }

    /**
     * The history messages asked for.
     */
    public static final class CMsgGetOnlineNewResp extends GeneratedMessage implements CMsgGetOnlineNewRespOrBuilder {

        /**
         * Default response, with an empty history list.
         */
        private static final CMsgGetOnlineNewResp defaultInstance = new CMsgGetOnlineNewResp(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * The only field is repeated, so this type has no presence bitfield at all; an empty list
         * is its only unset state.
         */
        private java.util.List<COnlineMsgDataNew> msgData_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CMsgGetOnlineNewResp(final boolean noInit) {
        }

        private CMsgGetOnlineNewResp(final Builder builder) {
            super(builder);
        }

        public static CMsgGetOnlineNewResp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_CMsgGetOnlineNewResp_descriptor;
        }

        /**
         * Parses the response; each field-1 entry becomes one COnlineMsgDataNew in the order it
         * appears.
         */
        public static CMsgGetOnlineNewResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CMsgGetOnlineNewResp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public java.util.List<COnlineMsgDataNew> getMsgDataList() {
            // Returns the stored unmodifiable list; empty, not null, when no history came back.
            return msgData_;
        }

        @Override
        public COnlineMsgDataNew getMsgData(final int index) {
            // Throws IndexOutOfBoundsException for an index past the end.
            return msgData_.get(index);
        }

        @Override
        public int getMsgDataCount() {
            return msgData_.size();
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Msg.internal_static_CMsgGetOnlineNewResp_fieldAccessorTable;
        }

        private void initFields() {
            // Shared empty list for the default instance.
            msgData_ = java.util.Collections.emptyList();
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            getSerializedSize();
            // One field-1 entry (tag 10, length, nested bytes) per element, in list order.
            for (int i = 0; i < msgData_.size(); i++) {
                output.writeMessage(1, msgData_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each entry costs tag, length prefix and nested size: a single COnlineMsgDataNew of 6
            // bytes adds 1 + 1 + 6 = 8.
            for (int i = 0; i < msgData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, msgData_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CMsgGetOnlineNewResp prototype) {
            // New builder holding all of prototype's entries and unknown fields.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CMsgGetOnlineNewRespOrBuilder {

            /**
             * Starts as the shared immutable empty list and is copied into an ArrayList on the
             * first write.
             */
            private java.util.List<COnlineMsgDataNew> msgData_ = java.util.Collections.emptyList();

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_CMsgGetOnlineNewResp_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                // With no presence bits, resetting the list is the whole of clearing apart from
                // the unknown fields dropped by the base class.
                msgData_ = java.util.Collections.emptyList();
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CMsgGetOnlineNewResp.getDescriptor();
            }

            @Override
            public CMsgGetOnlineNewResp getDefaultInstanceForType() {
                return CMsgGetOnlineNewResp.getDefaultInstance();
            }

            @Override
            public CMsgGetOnlineNewResp build() {
                final CMsgGetOnlineNewResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Parse-side build; the check cannot fail here.
             */
            private CMsgGetOnlineNewResp buildParsed() throws InvalidProtocolBufferException {
                final CMsgGetOnlineNewResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CMsgGetOnlineNewResp buildPartial() {
                final CMsgGetOnlineNewResp result = new CMsgGetOnlineNewResp(this);
                // Freezes and shares the builder's list; a later add on this builder copies it
                // first, so the built response keeps its entries.
                msgData_ = java.util.Collections.unmodifiableList(msgData_);
                result.msgData_ = msgData_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CMsgGetOnlineNewResp) {
                    return mergeFrom((CMsgGetOnlineNewResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CMsgGetOnlineNewResp other) {
                if (other == CMsgGetOnlineNewResp.getDefaultInstance()) {
                    return this;
                }
                // Entries append: merging a response with 2 entries into a builder holding 1
                // leaves 3.
                if (!other.msgData_.isEmpty()) {
                    addAllMsgData(other.msgData_);
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // Each entry is read into its own COnlineMsgDataNew builder over exactly
                        // its length-prefixed bytes, then appended.
                        case 10: {
                            final COnlineMsgDataNew.Builder subBuilder = COnlineMsgDataNew.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addMsgData(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            /**
             * Replaces the shared empty list or a frozen wrapper with an ArrayList copy before any
             * change.
             */
            private void ensureMsgDataIsMutable() {
                if (!(msgData_ instanceof java.util.ArrayList)) {
                    msgData_ = new java.util.ArrayList<COnlineMsgDataNew>(msgData_);
                }
            }

            @Override
            public java.util.List<COnlineMsgDataNew> getMsgDataList() {
                // Read-only live view of the builder's list.
                return java.util.Collections.unmodifiableList(msgData_);
            }

            @Override
            public COnlineMsgDataNew getMsgData(final int index) {
                return msgData_.get(index);
            }

            @Override
            public int getMsgDataCount() {
                return msgData_.size();
            }

            /**
             * Null is rejected before the list is copied; the index must already exist.
             */
            public Builder setMsgData(final int index, final COnlineMsgDataNew value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgDataIsMutable();
                msgData_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Null is rejected; otherwise the entry is appended at the end.
             */
            public Builder addMsgData(final COnlineMsgDataNew value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMsgDataIsMutable();
                msgData_.add(value);
                onChanged();
                return this;
            }

            public Builder addAllMsgData(final Iterable<? extends COnlineMsgDataNew> values) {
                ensureMsgDataIsMutable();
                addAll(values, msgData_);
                onChanged();
                return this;
            }

            /**
             * Goes back to the shared empty list without touching lists held by built responses.
             */
            public Builder clearMsgData() {
                msgData_ = java.util.Collections.emptyList();
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by COnlineMsgDataNew and its Builder: id, sender, text and time.
     */
    public interface COnlineMsgDataNewOrBuilder extends MessageOrBuilder {

        public boolean hasMsgId();

        public long getMsgId();

        public boolean hasFromUid();

        public long getFromUid();

        public boolean hasMsgContent();

        public String getMsgContent();

        public boolean hasTimestamp();

        public long getTimestamp();
    }

    /**
     * One history message; timestamp in seconds.
     */
    public static final class COnlineMsgDataNew extends GeneratedMessage implements COnlineMsgDataNewOrBuilder {

        /**
         * Default entry: numbers at 0, content empty, nothing marked present.
         */
        private static final COnlineMsgDataNew defaultInstance = new COnlineMsgDataNew(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Presence bits: 0x1 msg_id, 0x2 from_uid, 0x4 msg_content, 0x8 timestamp.
         */
        private int bitField0_;
        private long msgId_;
        private long fromUid_;
        /**
         * Empty string by default and never null on a built message, since the setter rejects null
         * and the parser always stores a decoded string.
         */
        private String msgContent_;
        private long timestamp_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private COnlineMsgDataNew(final boolean noInit) {
        }

        private COnlineMsgDataNew(final Builder builder) {
            super(builder);
        }

        public static COnlineMsgDataNew getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_COnlineMsgDataNew_descriptor;
        }

        /**
         * Parses a single history entry; it is also reached through CMsgGetOnlineNewResp's loop
         * for each nested entry.
         */
        public static COnlineMsgDataNew parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public COnlineMsgDataNew getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasMsgId() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getMsgId() {
            // Unsigned 64-bit in a signed long; ids at or above 2^63 appear negative.
            return msgId_;
        }

        @Override
        public boolean hasFromUid() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public long getFromUid() {
            return fromUid_;
        }

        @Override
        public boolean hasMsgContent() {
            // Tells an empty but sent msg_content apart from an absent one; getMsgContent returns
            // "" in both cases.
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public String getMsgContent() {
            return msgContent_;
        }

        @Override
        public boolean hasTimestamp() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public long getTimestamp() {
            // Unsigned 64-bit seconds in a signed long, as read from the wire.
            return timestamp_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Msg.internal_static_COnlineMsgDataNew_fieldAccessorTable;
        }

        /**
         * Defaults for the shared empty entry: zeros and the empty string.
         */
        private void initFields() {
            msgId_ = 0L;
            fromUid_ = 0L;
            msgContent_ = "";
            timestamp_ = 0L;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache; an enclosing response reads it when writing this entry with
            // its length prefix.
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt64(1, msgId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt64(2, fromUid_);
            }
            // The text is field 3, written as UTF-8 with a length prefix under tag 26 (3<<3|2).
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeString(3, msgContent_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeUInt64(4, timestamp_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Sum of tags and values: msgId 1 with msgContent "hi" gives 2 bytes for the id plus 1
            // tag, 1 length and 2 text bytes, 6 in total.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt64Size(1, msgId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt64Size(2, fromUid_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeStringSize(3, msgContent_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeUInt64Size(4, timestamp_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final COnlineMsgDataNew prototype) {
            // New builder holding prototype's set fields and unknown fields.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements COnlineMsgDataNewOrBuilder {

            private int bitField0_;
            private long msgId_ = 0L;
            private long fromUid_ = 0L;
            /**
             * Starts empty rather than null, matching the default instance.
             */
            private String msgContent_ = "";
            private long timestamp_ = 0L;

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_COnlineMsgDataNew_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // Drops unknown fields through the base class, then restores defaults and clears
                // every bit.
                super.clear();
                msgId_ = 0L;
                fromUid_ = 0L;
                msgContent_ = "";
                timestamp_ = 0L;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Snapshot copy that keeps this builder's presence state.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return COnlineMsgDataNew.getDescriptor();
            }

            @Override
            public COnlineMsgDataNew getDefaultInstanceForType() {
                return COnlineMsgDataNew.getDefaultInstance();
            }

            @Override
            public COnlineMsgDataNew build() {
                final COnlineMsgDataNew result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Parse-side build; no required fields, so the check always passes.
             */
            private COnlineMsgDataNew buildParsed() throws InvalidProtocolBufferException {
                final COnlineMsgDataNew result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public COnlineMsgDataNew buildPartial() {
                // Values are copied unconditionally; the copied bits decide which of them are
                // reported and written.
                final COnlineMsgDataNew result = new COnlineMsgDataNew(this);
                result.msgId_ = msgId_;
                result.fromUid_ = fromUid_;
                result.msgContent_ = msgContent_;
                result.timestamp_ = timestamp_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof COnlineMsgDataNew) {
                    return mergeFrom((COnlineMsgDataNew) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final COnlineMsgDataNew other) {
                // Merging the shared empty entry changes nothing.
                if (other == COnlineMsgDataNew.getDefaultInstance()) {
                    return this;
                }
                if (other.hasMsgId()) {
                    setMsgId(other.getMsgId());
                }
                if (other.hasFromUid()) {
                    setFromUid(other.getFromUid());
                }
                // Only a sent text overwrites; an absent one leaves the builder's current text.
                if (other.hasMsgContent()) {
                    setMsgContent(other.getMsgContent());
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            msgId_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            fromUid_ = input.readUInt64();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            // Decodes the length-prefixed bytes as UTF-8; a repeated field 3 keeps
                            // the last text.
                            msgContent_ = input.readString();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            timestamp_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasMsgId() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getMsgId() {
                return msgId_;
            }

            /**
             * Sets the bit even for 0, so a zero id is still sent.
             */
            public Builder setMsgId(final long value) {
                bitField0_ |= 0x00000001;
                msgId_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgId() {
                bitField0_ = bitField0_ & ~0x00000001;
                msgId_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFromUid() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public long getFromUid() {
                return fromUid_;
            }

            public Builder setFromUid(final long value) {
                bitField0_ |= 0x00000002;
                fromUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromUid() {
                bitField0_ = bitField0_ & ~0x00000002;
                fromUid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasMsgContent() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public String getMsgContent() {
                return msgContent_;
            }

            /**
             * Null is rejected before any state changes; an empty string is a valid, present
             * value.
             */
            public Builder setMsgContent(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                msgContent_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing removes the text from the output; setMsgContent("") would still send a
             * zero-length field.
             */
            public Builder clearMsgContent() {
                bitField0_ = bitField0_ & ~0x00000004;
                msgContent_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasTimestamp() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public long getTimestamp() {
                return timestamp_;
            }

            /**
             * Stored as given and written as an unsigned 64-bit varint.
             */
            public Builder setTimestamp(final long value) {
                bitField0_ |= 0x00000008;
                timestamp_ = value;
                onChanged();
                return this;
            }

            public Builder clearTimestamp() {
                bitField0_ = bitField0_ & ~0x00000008;
                timestamp_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by CPushMsgPBContent and its Builder: id, time, type, payload text and
     * the two numeric fields cid and pid.
     */
    public interface CPushMsgPBContentOrBuilder extends MessageOrBuilder {

        public boolean hasMsgid();

        public long getMsgid();

        public boolean hasTime();

        public long getTime();

        public boolean hasMsgType();

        public int getMsgType();

        public boolean hasMsgData();

        public String getMsgData();

        public boolean hasCid();

        public int getCid();

        public boolean hasPid();

        public int getPid();
    }

    /**
     * A system or business push (push_notify); msg_type 1 system, 2 personal.
     */
    public static final class CPushMsgPBContent extends GeneratedMessage implements CPushMsgPBContentOrBuilder {

        /**
         * Default push: numbers at 0, msg_data empty, nothing marked present.
         */
        private static final CPushMsgPBContent defaultInstance = new CPushMsgPBContent(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Presence bits: 0x1 msgid, 0x2 time, 0x4 msg_type, 0x8 msg_data, 0x10 cid, 0x20 pid.
         */
        private int bitField0_;
        private long msgid_;
        private long time_;
        private int msgType_;
        private String msgData_;
        private int cid_;
        private int pid_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CPushMsgPBContent(final boolean noInit) {
        }

        private CPushMsgPBContent(final Builder builder) {
            super(builder);
        }

        public static CPushMsgPBContent getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Msg.internal_static_CPushMsgPBContent_descriptor;
        }

        /**
         * Parses one push; an unset msg_type reads as 0, which is neither value named in the
         * type's description, so hasMsgType is the way to tell absence apart.
         */
        public static CPushMsgPBContent parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CPushMsgPBContent getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasMsgid() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getMsgid() {
            // Unsigned 64-bit in a signed long; values at or above 2^63 read negative.
            return msgid_;
        }

        @Override
        public boolean hasTime() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public long getTime() {
            return time_;
        }

        @Override
        public boolean hasMsgType() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public int getMsgType() {
            // Unsigned 32-bit on the wire in a Java int.
            return msgType_;
        }

        @Override
        public boolean hasMsgData() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public String getMsgData() {
            // Empty when unset; hasMsgData tells an empty sent payload apart from none.
            return msgData_;
        }

        @Override
        public boolean hasCid() {
            return (bitField0_ & 0x00000010) == 0x00000010;
        }

        @Override
        public int getCid() {
            return cid_;
        }

        @Override
        public boolean hasPid() {
            return (bitField0_ & 0x00000020) == 0x00000020;
        }

        @Override
        public int getPid() {
            return pid_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Msg.internal_static_CPushMsgPBContent_fieldAccessorTable;
        }

        /**
         * Defaults for the shared empty push.
         */
        private void initFields() {
            msgid_ = 0L;
            time_ = 0L;
            msgType_ = 0;
            msgData_ = "";
            cid_ = 0;
            pid_ = 0;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache before output.
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt64(1, msgid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt64(2, time_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeUInt32(3, msgType_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                // The payload is field 4, written as UTF-8 text with a length prefix under tag 34
                // (4<<3|2).
                output.writeString(4, msgData_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                output.writeUInt32(5, cid_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                output.writeUInt32(6, pid_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Sum of tags and values: msgType 1 with an explicitly set empty msgData gives 2 bytes
            // for the type plus tag 34 and length 0, 4 in total, because a set empty string is
            // still written.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt64Size(1, msgid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt64Size(2, time_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeUInt32Size(3, msgType_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeStringSize(4, msgData_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                // A negative cid or pid is counted as a 5-byte unsigned varint, matching
                // writeUInt32.
                size += CodedOutputStream.computeUInt32Size(5, cid_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeUInt32Size(6, pid_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CPushMsgPBContent prototype) {
            // New builder holding prototype's set fields and unknown fields.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CPushMsgPBContentOrBuilder {

            /**
             * Same six-bit layout as the message; copied whole by buildPartial.
             */
            private int bitField0_;
            private long msgid_ = 0L;
            private long time_ = 0L;
            private int msgType_ = 0;
            private String msgData_ = "";
            private int cid_ = 0;
            private int pid_ = 0;

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Msg.internal_static_CPushMsgPBContent_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // Drops unknown fields through the base class, then restores each default and
                // clears the bits.
                super.clear();
                msgid_ = 0L;
                time_ = 0L;
                msgType_ = 0;
                msgData_ = "";
                cid_ = 0;
                pid_ = 0;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Snapshot copy that keeps this builder's presence state.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CPushMsgPBContent.getDescriptor();
            }

            @Override
            public CPushMsgPBContent getDefaultInstanceForType() {
                return CPushMsgPBContent.getDefaultInstance();
            }

            @Override
            public CPushMsgPBContent build() {
                final CPushMsgPBContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Parse-side build for parseFrom; its check never fails for this type.
             */
            private CPushMsgPBContent buildParsed() throws InvalidProtocolBufferException {
                final CPushMsgPBContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CPushMsgPBContent buildPartial() {
                // Values are copied regardless of bits; the copied bits decide what the push
                // reports and writes.
                final CPushMsgPBContent result = new CPushMsgPBContent(this);
                result.msgid_ = msgid_;
                result.time_ = time_;
                result.msgType_ = msgType_;
                result.msgData_ = msgData_;
                result.cid_ = cid_;
                result.pid_ = pid_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CPushMsgPBContent) {
                    return mergeFrom((CPushMsgPBContent) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CPushMsgPBContent other) {
                // Merging the shared empty push is a no-op.
                if (other == CPushMsgPBContent.getDefaultInstance()) {
                    return this;
                }
                // Only fields set in other overwrite: merging a push holding just cid 3 into one
                // holding msgType 2 keeps msgType 2 and sets cid 3.
                if (other.hasMsgid()) {
                    setMsgid(other.getMsgid());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasMsgType()) {
                    setMsgType(other.getMsgType());
                }
                if (other.hasMsgData()) {
                    setMsgData(other.getMsgData());
                }
                if (other.hasCid()) {
                    setCid(other.getCid());
                }
                if (other.hasPid()) {
                    setPid(other.getPid());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            msgid_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            time_ = input.readUInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            msgType_ = input.readUInt32();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            // Decodes the payload as UTF-8; a repeated field 4 keeps the last text
                            // read.
                            msgData_ = input.readString();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            // Raw 32 bits; values past 2147483647 land negative, as with pid in
                            // the next case.
                            cid_ = input.readUInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            pid_ = input.readUInt32();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasMsgid() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getMsgid() {
                return msgid_;
            }

            public Builder setMsgid(final long value) {
                bitField0_ |= 0x00000001;
                msgid_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgid() {
                bitField0_ = bitField0_ & ~0x00000001;
                msgid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasTime() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public long getTime() {
                return time_;
            }

            public Builder setTime(final long value) {
                bitField0_ |= 0x00000002;
                time_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime() {
                bitField0_ = bitField0_ & ~0x00000002;
                time_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasMsgType() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public int getMsgType() {
                return msgType_;
            }

            /**
             * Setting 0 still marks the type as present and writes it; clearMsgType removes it
             * from the output.
             */
            public Builder setMsgType(final int value) {
                bitField0_ |= 0x00000004;
                msgType_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgType() {
                bitField0_ = bitField0_ & ~0x00000004;
                msgType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasMsgData() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public String getMsgData() {
                return msgData_;
            }

            /**
             * Null is rejected before the bit or value changes.
             */
            public Builder setMsgData(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                msgData_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgData() {
                bitField0_ = bitField0_ & ~0x00000008;
                msgData_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasCid() {
                return (bitField0_ & 0x00000010) == 0x00000010;
            }

            @Override
            public int getCid() {
                return cid_;
            }

            /**
             * Any int is accepted; a negative one is written as a 5-byte unsigned varint.
             */
            public Builder setCid(final int value) {
                bitField0_ |= 0x00000010;
                cid_ = value;
                onChanged();
                return this;
            }

            public Builder clearCid() {
                bitField0_ = bitField0_ & ~0x00000010;
                cid_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPid() {
                return (bitField0_ & 0x00000020) == 0x00000020;
            }

            @Override
            public int getPid() {
                return pid_;
            }

            /**
             * Stored as given; sets bit 0x20 so pid is written.
             */
            public Builder setPid(final int value) {
                bitField0_ |= 0x00000020;
                pid_ = value;
                onChanged();
                return this;
            }

            public Builder clearPid() {
                bitField0_ = bitField0_ & ~0x00000020;
                pid_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Root descriptor of msg.proto, assigned once by the assigner below; null until Msg's static
     * block has run.
     */
    private static Descriptors.FileDescriptor descriptor;

    /**
     * Returns the root descriptor, which the per-message getDescriptor methods depend on through
     * the fields the assigner derives from it.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized descriptor of msg.proto, split into string literals that are joined at
        // compile time; internalBuildGeneratedFileFrom parses it back into a FileDescriptor. It
        // must stay consistent with the field numbers and wire types the classes above read and
        // write.
        final String[] descriptorData = {
                "\012\011msg.proto\"\357\001\012\015CMsgPBContent\022\015\012\005msgid\030" +
                "\001 \001(\004\022\014\012\004time\030\002 \001(\004\022\016\012\006ti" +
                "me32\030\003 \001(\015\022\020\012\010msg_type\030\004 \001(\015\022\030" +
                "\012\020from_source_type\030\005 \001(\015\022\020\012\010from_uid\030" +
                "\006 \001(\004\022\016\012\006to_uid\030\007 \001(\004\022\017\012\007" +
                "to_name\030\010 \001(\011\022\020\012\010msg_data\030\011 \001(\011\022" +
                "\022\012\012notice_msg\030\012 \001(\011\022\025\012\015vcode_session\030" +
                "\013 \001(\014\022\025\012\015vcode_ustring\030\014 \001(\011\"]\012\016" +
                "CMsgAckContent\022\021\012\011ack_msgid\030\001 \001(\004\022\020\012\010" +
                "from_uid\030\002 \001(\004\022\016\012\006to_uid\030\003 \001(\004\022" +
                "\026\012\016to_source_type\030\004 \001(\015\"%\012\014CMsgSendResp\022" +
                "\025\012\015msg_timestamp\030\001 \001(\015\"]\012\024CMsgGetOfflineMs" +
                "gReq\022\015\012\005count\030\001 \001(\015\022\020\012\010msg_type\030" +
                "\002 \001(\015\022\020\012\010start_id\030\003 \001(\004\022\022\012\012" +
                "start_time\030\004 \001(\004\"a\012\025CMsgGetOfflineMsgResp\022\034\012" +
                "\004msgs\030\001 \003(\0132\016.CMsgPBContent\022\023\012\013last_msg_" +
                "id\030\002 \001(\004\022\025\012\015last_msg_time\030\003 \001(\004\"i" +
                "\012\023CMsgGetOnlineNewReq\022\016\012\006to_uid\030\001 \001(\004\022" +
                "\021\012\011msg_count\030\002 \001(\015\022\027\012\017start_timestamp" +
                "\030\003 \001(\004\022\026\012\016msg_time_msgid\030\004 \003(\011\"<\012" +
                "\024CMsgGetOnlineNewResp\022$\012\010msg_data\030\001 \003(\0132\022.C" +
                "OnlineMsgDataNew\"]\012\021COnlineMsgDataNew\022\016\012\006msg_id\030" +
                "\001 \001(\004\022\020\012\010from_uid\030\002 \001(\004\022\023\012\013" +
                "msg_content\030\003 \001(\011\022\021\012\011timestamp\030\004 \001(\004" +
                "\"n\012\021CPushMsgPBContent\022\015\012\005msgid\030\001 \001(\004\022" +
                "\014\012\004time\030\002 \001(\004\022\020\012\010msg_type\030\003 \001" +
                "(\015\022\020\012\010msg_data\030\004 \001(\011\022\013\012\003cid\030" +
                "\005 \001(\015\022\013\012\003pid\030\006 \001(\015"
        };
        // Callback that internalBuildGeneratedFileFrom calls once the descriptor is built; it
        // stores the root and derives every per-message descriptor and accessor table.
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                // Must come first: the lines below read the root back through getDescriptor.
                descriptor = root;
                // Positions 0 to 8 follow the order of message types in the descriptor; an index
                // out of step would pair a class with another message's descriptor and its
                // reflective accessors.
                internal_static_CMsgPBContent_descriptor = getDescriptor().getMessageTypes().get(0);
                // Names are the CamelCase field names in field-number order; FieldAccessorTable
                // finds the get, has, set and clear methods of the message and Builder by
                // reflection from them, so renaming an accessor requires changing this list too.
                internal_static_CMsgPBContent_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CMsgPBContent_descriptor,
                        new String[] { "Msgid", "Time", "Time32", "MsgType", "FromSourceType", "FromUid", "ToUid", "ToName", "MsgData", "NoticeMsg", "VcodeSession", "VcodeUstring" }, CMsgPBContent.class, CMsgPBContent.Builder.class);
                internal_static_CMsgAckContent_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_CMsgAckContent_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CMsgAckContent_descriptor,
                        new String[] { "AckMsgid", "FromUid", "ToUid", "ToSourceType" }, CMsgAckContent.class, CMsgAckContent.Builder.class);
                internal_static_CMsgSendResp_descriptor = getDescriptor().getMessageTypes().get(2);
                internal_static_CMsgSendResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CMsgSendResp_descriptor,
                        new String[] { "MsgTimestamp" }, CMsgSendResp.class, CMsgSendResp.Builder.class);
                internal_static_CMsgGetOfflineMsgReq_descriptor = getDescriptor().getMessageTypes().get(3);
                internal_static_CMsgGetOfflineMsgReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CMsgGetOfflineMsgReq_descriptor,
                        new String[] { "Count", "MsgType", "StartId", "StartTime" }, CMsgGetOfflineMsgReq.class, CMsgGetOfflineMsgReq.Builder.class);
                internal_static_CMsgGetOfflineMsgResp_descriptor = getDescriptor().getMessageTypes().get(4);
                internal_static_CMsgGetOfflineMsgResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CMsgGetOfflineMsgResp_descriptor,
                        new String[] { "Msgs", "LastMsgId", "LastMsgTime" }, CMsgGetOfflineMsgResp.class, CMsgGetOfflineMsgResp.Builder.class);
                internal_static_CMsgGetOnlineNewReq_descriptor = getDescriptor().getMessageTypes().get(5);
                // "MsgTimeMsgid" refers to a repeated field, so reflection looks for the list
                // accessors (getMsgTimeMsgidList, getMsgTimeMsgidCount, addMsgTimeMsgid) rather
                // than a has method.
                internal_static_CMsgGetOnlineNewReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CMsgGetOnlineNewReq_descriptor,
                        new String[] { "ToUid", "MsgCount", "StartTimestamp", "MsgTimeMsgid" }, CMsgGetOnlineNewReq.class, CMsgGetOnlineNewReq.Builder.class);
                internal_static_CMsgGetOnlineNewResp_descriptor = getDescriptor().getMessageTypes().get(6);
                internal_static_CMsgGetOnlineNewResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CMsgGetOnlineNewResp_descriptor,
                        new String[] { "MsgData" }, CMsgGetOnlineNewResp.class, CMsgGetOnlineNewResp.Builder.class);
                internal_static_COnlineMsgDataNew_descriptor = getDescriptor().getMessageTypes().get(7);
                internal_static_COnlineMsgDataNew_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_COnlineMsgDataNew_descriptor,
                        new String[] { "MsgId", "FromUid", "MsgContent", "Timestamp" }, COnlineMsgDataNew.class, COnlineMsgDataNew.Builder.class);
                internal_static_CPushMsgPBContent_descriptor = getDescriptor().getMessageTypes().get(8);
                internal_static_CPushMsgPBContent_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CPushMsgPBContent_descriptor,
                        new String[] { "Msgid", "Time", "MsgType", "MsgData", "Cid", "Pid" }, CPushMsgPBContent.class, CPushMsgPBContent.Builder.class);
                // No extensions are declared, so no registry is returned.
                return null;
            }
        };
        // The empty dependency array means msg.proto imports no other file. A failure while
        // building the descriptor surfaces as an error during Msg class initialization, after
        // which every access to Msg's static state fails.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
    }
}
