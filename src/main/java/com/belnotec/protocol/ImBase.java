/*
 * Defines two protobuf message types, a client request and a server response, plus one enum of
 * client source types, together with the descriptors that protobuf reflection needs for them. Each
 * message keeps its fields in private slots and tracks which of them were set with one bitmask,
 * and that mask alone decides what is written and what has() reports. Messages are built through
 * their nested Builder, which parses wire bytes tag by tag or takes values from setters, and
 * buildPartial copies the builder's state into a new message. Every descriptor is filled in by the
 * static block at the end, which runs when ImBase is first initialized. The getDescriptor and
 * accessor-table methods of every nested type read those static fields.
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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Descriptors and message classes of imbase.proto, in the form protoc 2.4.1 gives them (see Vip). The frame bodies of the IM socket: a client request and a server answer or notice, each naming its command, sub-command and sequence number and carrying the command's own message as bytes; and the client source types.
 */
public final class ImBase {

    /**
     * Message descriptor for the request type, taken by position from the file descriptor when the
     * static block at the end runs; it is null until then.
     */
    private static Descriptors.Descriptor internal_static_CProtocolClientReq_descriptor;
    /**
     * Reflection table for the request type; protobuf uses it to reach the typed getters and
     * setters by field name.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_CProtocolClientReq_fieldAccessorTable;
    /**
     * Descriptor and reflection table for the response type; they are set in the same assigner
     * call as the request's pair.
     */
    private static Descriptors.Descriptor internal_static_CProtocolServerResp_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CProtocolServerResp_fieldAccessorTable;

    /**
     * Has no instances; it only holds the nested types and the shared static descriptors.
     */
    private ImBase() {
    }

    /**
     * Each constant holds two numbers: its position in the enum descriptor's value list, and its
     * number on the wire.
     */
    public enum EConstSourceTypes implements ProtocolMessageEnum {
        CLIENT_TYPE_PC(0, 1),
        CLIENT_TYPE_MOBILE(1, 2);

        public static final int CLIENT_TYPE_PC_VALUE = 1;
        public static final int CLIENT_TYPE_MOBILE_VALUE = 2;

        /**
         * Position in the descriptor's value list; getValueDescriptor looks the value up by this
         * index, so it must follow declaration order.
         */
        private final int index;
        /**
         * Wire number that getNumber returns; for example, CLIENT_TYPE_MOBILE has index 1 but
         * value 2.
         */
        private final int value;

        private EConstSourceTypes(final int index, final int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Looks up by position rather than by number, so CLIENT_TYPE_PC, at index 0, gets the
            // first value descriptor even though its number is 1.
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // The first enum type declared in the file descriptor; it resolves only after ImBase's
            // static block has set the file descriptor.
            return ImBase.getDescriptor().getEnumTypes().get(0);
        }
    }

    /**
     * Read-only view shared by the request message and its builder, so code can read fields from
     * either without building.
     */
    public interface CProtocolClientReqOrBuilder extends MessageOrBuilder {

        public boolean hasCmd();

        public String getCmd();

        public boolean hasSubCmd();

        public String getSubCmd();

        public boolean hasSeq();

        public int getSeq();

        public boolean hasProtocolContent();

        public ByteString getProtocolContent();
    }

    /**
     * A request from the client: cmd/sub_cmd name the command, protocol_content holds its message.
     */
    public static final class CProtocolClientReq extends GeneratedMessage implements CProtocolClientReqOrBuilder {

        /**
         * Shared empty request, made with the constructor that skips the builder; its field
         * defaults are set by the static block below.
         */
        private static final CProtocolClientReq defaultInstance = new CProtocolClientReq(true);
        private static final long serialVersionUID = 0L;

        static {
            // Gives the default instance empty strings and empty bytes in place of nulls, so its
            // getters never return null.
            defaultInstance.initFields();
        }

        /**
         * Presence bits: 0x1 for cmd, 0x2 for sub_cmd, 0x4 for seq and 0x8 for protocol_content; a
         * field counts as present only when its bit is set, whatever its value.
         */
        private int bitField0_;
        private String cmd_;
        /**
         * Presence of each of these fields is tracked only by bitField0_, not by its value.
         */
        private String subCmd_;
        /**
         * seq is an unsigned 32-bit value on the wire, but it is held in a Java int, so wire
         * values from 2^31 up read back as negative numbers.
         */
        private int seq_;
        private ByteString protocolContent_;
        /**
         * Cache for isInitialized: -1 means not yet computed, 1 means true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cache for getSerializedSize, where -1 means not yet computed; it stays valid because a
         * built message is never changed afterwards.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used only for the default instance, whose fields initFields sets instead of a builder.
         */
        private CProtocolClientReq(final boolean noInit) {
        }

        private CProtocolClientReq(final Builder builder) {
            super(builder);
        }

        public static CProtocolClientReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ImBase.internal_static_CProtocolClientReq_descriptor;
        }

        /**
         * Merges the bytes into a fresh builder and then builds through buildParsed, so a failed
         * check surfaces as InvalidProtocolBufferException; malformed input throws from the merge
         * itself.
         */
        public static CProtocolClientReq parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CProtocolClientReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasCmd() {
            // Tests only bit 0x1; after a parse, this is true whenever tag 10 appeared, even with
            // an empty string.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public String getCmd() {
            return cmd_;
        }

        @Override
        public boolean hasSubCmd() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public String getSubCmd() {
            return subCmd_;
        }

        @Override
        public boolean hasSeq() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public int getSeq() {
            return seq_;
        }

        @Override
        public boolean hasProtocolContent() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public ByteString getProtocolContent() {
            return protocolContent_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ImBase.internal_static_CProtocolClientReq_fieldAccessorTable;
        }

        /**
         * Sets the proto default of every field; only the default instance goes through here,
         * because built messages take their values from the builder.
         */
        private void initFields() {
            cmd_ = "";
            subCmd_ = "";
            seq_ = 0;
            protocolContent_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            // With no required fields to check, the first call stores 1 and every later call
            // returns true from the cache.
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Computes and caches the size before any bytes are written, so later size queries
            // cost nothing.
            getSerializedSize();
            // Only fields whose presence bit is set are written, in field-number order, so a
            // default instance serializes to zero bytes.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeString(1, cmd_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeString(2, subCmd_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                // Written as a varint; for example, seq 300 takes two bytes after the one-byte
                // tag.
                output.writeUInt32(3, seq_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeBytes(4, protocolContent_);
            }
            // Unknown fields kept from parsing are written back last, so re-serializing a parsed
            // message keeps fields this type does not declare.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size when there is one; the writeTo call above relies on this
            // too.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Size of tag, length and UTF-8 bytes; for example, cmd "ab" adds 1 tag byte, 1
                // length byte and 2 data bytes, which makes 4.
                size += CodedOutputStream.computeStringSize(1, cmd_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeStringSize(2, subCmd_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                // Size of one tag byte plus the varint; for example, seq 5 adds 2 bytes and seq
                // 300 adds 3.
                size += CodedOutputStream.computeUInt32Size(3, seq_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeBytesSize(4, protocolContent_);
            }
            // Bytes of retained unknown fields count too, matching what writeTo emits.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CProtocolClientReq prototype) {
            // Copies only the fields set in the prototype, together with its unknown fields.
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
            // Builder tied to a parent builder, which protobuf uses when this message is nested
            // inside another message's builder.
            return new Builder(parent);
        }

        /**
         * Mutable counterpart of the request, with its own copies of the fields and its own
         * presence bits; buildPartial copies them into a new message.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CProtocolClientReqOrBuilder {

            /**
             * Same bit layout as the message's bitField0_; buildPartial copies it across
             * unchanged.
             */
            private int bitField0_;
            private String cmd_ = "";
            private String subCmd_ = "";
            private int seq_ = 0;
            private ByteString protocolContent_ = ByteString.EMPTY;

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
                return ImBase.internal_static_CProtocolClientReq_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // Resets state held by the superclass, such as unknown fields, before the fields
                // here are reset to their defaults and their bits cleared.
                super.clear();
                cmd_ = "";
                subCmd_ = "";
                seq_ = 0;
                protocolContent_ = ByteString.EMPTY;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Copies by building a partial message and merging it into a fresh builder, so
                // only fields whose bits are set carry over.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CProtocolClientReq.getDescriptor();
            }

            @Override
            public CProtocolClientReq getDefaultInstanceForType() {
                return CProtocolClientReq.getDefaultInstance();
            }

            @Override
            public CProtocolClientReq build() {
                final CProtocolClientReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used only by parseFrom; it turns an initialization failure into a parse exception
             * rather than an unchecked one.
             */
            private CProtocolClientReq buildParsed() throws InvalidProtocolBufferException {
                final CProtocolClientReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CProtocolClientReq buildPartial() {
                // Strings and ByteString are immutable, so the message can share the builder's
                // references.
                final CProtocolClientReq result = new CProtocolClientReq(this);
                result.cmd_ = cmd_;
                result.subCmd_ = subCmd_;
                result.seq_ = seq_;
                result.protocolContent_ = protocolContent_;
                // Copies the presence bits last, along with the values, so has() on the message
                // matches the builder at build time.
                result.bitField0_ = bitField0_;
                // Tells a parent builder, if there is one, that this builder has been built.
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CProtocolClientReq) {
                    return mergeFrom((CProtocolClientReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CProtocolClientReq other) {
                // The default instance has no presence bits set, so merging it would change
                // nothing; the identity check skips that work.
                if (other == CProtocolClientReq.getDefaultInstance()) {
                    return this;
                }
                // Only set fields overwrite this builder's values; unset fields in other leave
                // existing values as they are.
                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }
                if (other.hasSubCmd()) {
                    setSubCmd(other.getSubCmd());
                }
                if (other.hasSeq()) {
                    setSeq(other.getSeq());
                }
                if (other.hasProtocolContent()) {
                    setProtocolContent(other.getProtocolContent());
                }
                // Unknown fields of both sides are combined, not replaced.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No field is required, so a builder is always ready to build.
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Starts from the unknown fields already held, so parsing into a builder that has
                // some adds to them.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    // Each tag is the field number shifted left by three bits, OR'd with the wire
                    // type; readTag returns 0 at the end of input.
                    final int tag = input.readTag();
                    switch (tag) {
                        // End of input: stores the collected unknown fields and returns.
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // An unrecognised tag is kept in unknownFields; a false result means
                            // an end-group tag, which also ends this message.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2, (1<<3)|2; a repeated occurrence
                        // overwrites the earlier value, so the last one wins.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            cmd_ = input.readString();
                            break;
                        }
                        // Tag 18 is field 2, sub_cmd, length-delimited: (2<<3)|2.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            subCmd_ = input.readString();
                            break;
                        }
                        // Tag 24 is field 3 with wire type 0, a varint: (3<<3)|0.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            seq_ = input.readUInt32();
                            break;
                        }
                        // Tag 34 is field 4, length-delimited: (4<<3)|2; in the response type the
                        // content field is number 5, with tag 42.
                        case 34: {
                            bitField0_ |= 0x00000008;
                            protocolContent_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasCmd() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public String getCmd() {
                return cmd_;
            }

            public Builder setCmd(final String value) {
                // Null is rejected up front, so no field ever holds null.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Setting a value marks the field present even when it equals the default; for
                // example, setCmd("") still writes tag 10 and a zero length.
                bitField0_ |= 0x00000001;
                cmd_ = value;
                onChanged();
                return this;
            }

            public Builder clearCmd() {
                // Clearing drops the presence bit and restores the default, so the field is
                // neither written nor reported by has().
                bitField0_ = bitField0_ & ~0x00000001;
                cmd_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasSubCmd() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public String getSubCmd() {
                return subCmd_;
            }

            public Builder setSubCmd(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                subCmd_ = value;
                onChanged();
                return this;
            }

            public Builder clearSubCmd() {
                bitField0_ = bitField0_ & ~0x00000002;
                subCmd_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasSeq() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public int getSeq() {
                return seq_;
            }

            /**
             * No range check is done; setSeq(0) still sets bit 0x4, so tag 24 and the byte 0 are
             * written, two bytes in all.
             */
            public Builder setSeq(final int value) {
                bitField0_ |= 0x00000004;
                seq_ = value;
                onChanged();
                return this;
            }

            public Builder clearSeq() {
                bitField0_ = bitField0_ & ~0x00000004;
                seq_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasProtocolContent() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public ByteString getProtocolContent() {
                return protocolContent_;
            }

            /**
             * The content is the command's own encoded message; it is stored as given and not
             * parsed here.
             */
            public Builder setProtocolContent(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                protocolContent_ = value;
                onChanged();
                return this;
            }

            public Builder clearProtocolContent() {
                bitField0_ = bitField0_ & ~0x00000008;
                protocolContent_ = ByteString.EMPTY;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the response message and its builder; it adds result_code to the
     * request's fields.
     */
    public interface CProtocolServerRespOrBuilder extends MessageOrBuilder {

        public boolean hasCmd();

        public String getCmd();

        public boolean hasSubCmd();

        public String getSubCmd();

        public boolean hasSeq();

        public int getSeq();

        public boolean hasResultCode();

        public int getResultCode();

        public boolean hasProtocolContent();

        public ByteString getProtocolContent();
    }

    /**
     * An answer of the server to the request with the same seq, or a notice the server sends on its own.
     */
    public static final class CProtocolServerResp extends GeneratedMessage implements CProtocolServerRespOrBuilder {

        /**
         * Shared empty response; the static block below gives it its field defaults.
         */
        private static final CProtocolServerResp defaultInstance = new CProtocolServerResp(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Presence bits: 0x1 cmd, 0x2 sub_cmd, 0x4 seq, 0x8 result_code, 0x10 protocol_content;
         * the content bit differs from the request's 0x8.
         */
        private int bitField0_;
        private String cmd_;
        private String subCmd_;
        private int seq_;
        /**
         * Unsigned 32-bit on the wire, held in an int, so wire values from 2^31 up read back
         * negative.
         */
        private int resultCode_;
        private ByteString protocolContent_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CProtocolServerResp(final boolean noInit) {
        }

        private CProtocolServerResp(final Builder builder) {
            super(builder);
        }

        public static CProtocolServerResp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ImBase.internal_static_CProtocolServerResp_descriptor;
        }

        /**
         * Same parse path as the request's parseFrom, using this type's tags.
         */
        public static CProtocolServerResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CProtocolServerResp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasCmd() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public String getCmd() {
            return cmd_;
        }

        @Override
        public boolean hasSubCmd() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public String getSubCmd() {
            return subCmd_;
        }

        @Override
        public boolean hasSeq() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public int getSeq() {
            return seq_;
        }

        @Override
        public boolean hasResultCode() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public int getResultCode() {
            return resultCode_;
        }

        @Override
        public boolean hasProtocolContent() {
            // Content uses bit 0x10 here because result_code takes 0x8.
            return (bitField0_ & 0x00000010) == 0x00000010;
        }

        @Override
        public ByteString getProtocolContent() {
            return protocolContent_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ImBase.internal_static_CProtocolServerResp_fieldAccessorTable;
        }

        private void initFields() {
            cmd_ = "";
            subCmd_ = "";
            seq_ = 0;
            resultCode_ = 0;
            protocolContent_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            // Nothing is checked, so after the first call this returns the cached true.
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache before writing, as in the request type.
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeString(1, cmd_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeString(2, subCmd_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeUInt32(3, seq_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                // Field 4 here is result_code as a varint; in the request, field 4 is the content
                // bytes, so the two bodies are not interchangeable.
                output.writeUInt32(4, resultCode_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                output.writeBytes(5, protocolContent_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first call; the message cannot change after building.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeStringSize(1, cmd_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeStringSize(2, subCmd_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeUInt32Size(3, seq_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                // For example, result code 0 adds 2 bytes when its bit is set: one tag byte and
                // one varint byte.
                size += CodedOutputStream.computeUInt32Size(4, resultCode_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeBytesSize(5, protocolContent_);
            }
            // Counts retained unknown fields, so the total matches what writeTo emits.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CProtocolServerResp prototype) {
            // Builder seeded with only the prototype's set fields and its unknown fields.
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

        /**
         * Mutable counterpart of the response, which buildPartial copies into a new message; it
         * parses tags 10, 18, 24, 32 and 42.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CProtocolServerRespOrBuilder {

            private int bitField0_;
            private String cmd_ = "";
            private String subCmd_ = "";
            private int seq_ = 0;
            private int resultCode_ = 0;
            private ByteString protocolContent_ = ByteString.EMPTY;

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
                return ImBase.internal_static_CProtocolServerResp_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // Clears state held by the superclass, such as unknown fields, before the fields
                // here are reset.
                super.clear();
                cmd_ = "";
                subCmd_ = "";
                seq_ = 0;
                resultCode_ = 0;
                protocolContent_ = ByteString.EMPTY;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Copy made by building and merging, so only fields whose bits are set carry over
                // to the clone.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CProtocolServerResp.getDescriptor();
            }

            @Override
            public CProtocolServerResp getDefaultInstanceForType() {
                return CProtocolServerResp.getDefaultInstance();
            }

            @Override
            public CProtocolServerResp build() {
                final CProtocolServerResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private CProtocolServerResp buildParsed() throws InvalidProtocolBufferException {
                final CProtocolServerResp result = buildPartial();
                if (!result.isInitialized()) {
                    // Reached only from parseFrom; it reports an uninitialized result as a parse
                    // error.
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CProtocolServerResp buildPartial() {
                // Shares the String and ByteString references, which is sound because both are
                // immutable.
                final CProtocolServerResp result = new CProtocolServerResp(this);
                result.cmd_ = cmd_;
                result.subCmd_ = subCmd_;
                result.seq_ = seq_;
                result.resultCode_ = resultCode_;
                result.protocolContent_ = protocolContent_;
                // Copies the presence bits unchanged, so has() on the result matches the builder.
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CProtocolServerResp) {
                    return mergeFrom((CProtocolServerResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CProtocolServerResp other) {
                // The default instance has no bits set, so merging it would change nothing.
                if (other == CProtocolServerResp.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }
                if (other.hasSubCmd()) {
                    setSubCmd(other.getSubCmd());
                }
                if (other.hasSeq()) {
                    setSeq(other.getSeq());
                }
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                if (other.hasProtocolContent()) {
                    setProtocolContent(other.getProtocolContent());
                }
                // Appends other's unknown fields to this builder's own.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Starts from the unknown fields already held, so repeated merges accumulate them.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // Keeps unrecognised fields for later re-serialization; a false result
                            // means an end-group tag, which ends this message.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // Tag 10, field 1 length-delimited; the last occurrence wins.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            cmd_ = input.readString();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            subCmd_ = input.readString();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            seq_ = input.readUInt32();
                            break;
                        }
                        // Tag 32 is field 4 with wire type 0, a varint: (4<<3)|0.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            resultCode_ = input.readUInt32();
                            break;
                        }
                        // Tag 42 is field 5, length-delimited: (5<<3)|2.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            protocolContent_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasCmd() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public String getCmd() {
                return cmd_;
            }

            /**
             * Rejects null, then marks cmd present even for an empty string.
             */
            public Builder setCmd(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                cmd_ = value;
                onChanged();
                return this;
            }

            public Builder clearCmd() {
                bitField0_ = bitField0_ & ~0x00000001;
                cmd_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasSubCmd() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public String getSubCmd() {
                return subCmd_;
            }

            public Builder setSubCmd(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                subCmd_ = value;
                onChanged();
                return this;
            }

            public Builder clearSubCmd() {
                bitField0_ = bitField0_ & ~0x00000002;
                subCmd_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasSeq() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public int getSeq() {
                return seq_;
            }

            /**
             * Any int is accepted; a negative value is written as its unsigned 32-bit form.
             */
            public Builder setSeq(final int value) {
                bitField0_ |= 0x00000004;
                seq_ = value;
                onChanged();
                return this;
            }

            public Builder clearSeq() {
                bitField0_ = bitField0_ & ~0x00000004;
                seq_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasResultCode() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public int getResultCode() {
                return resultCode_;
            }

            /**
             * Marks result_code present even for 0, so an explicit zero is still written.
             */
            public Builder setResultCode(final int value) {
                bitField0_ |= 0x00000008;
                resultCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearResultCode() {
                bitField0_ = bitField0_ & ~0x00000008;
                resultCode_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasProtocolContent() {
                return (bitField0_ & 0x00000010) == 0x00000010;
            }

            @Override
            public ByteString getProtocolContent() {
                return protocolContent_;
            }

            /**
             * Rejects null; an empty ByteString is allowed and is written as tag 42 with length 0.
             */
            public Builder setProtocolContent(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                protocolContent_ = value;
                onChanged();
                return this;
            }

            /**
             * Drops bit 0x10 and restores empty bytes, so the content is left out of the output.
             */
            public Builder clearProtocolContent() {
                bitField0_ = bitField0_ & ~0x00000010;
                protocolContent_ = ByteString.EMPTY;
                onChanged();
                return this;
            }
        }
    }

    /**
     * File-level descriptor; it is set once by the assigner during the static block below, before
     * any getter can observe it.
     */
    private static Descriptors.FileDescriptor descriptor;

    /**
     * Root of every descriptor lookup in this class, including the enum's and each message's
     * descriptor.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized descriptor of the whole file; it is handed as is to the protobuf runtime,
        // which parses it.
        final String[] descriptorData = {
                "\012\014imbase.proto\"Y\012\022CProtocolClientReq\022\013\012\003cmd\030" +
                "\001 \001(\011\022\017\012\007sub_cmd\030\002 \001(\011\022\013\012\003" +
                "seq\030\003 \001(\015\022\030\012\020protocol_content\030\004 \001(\014" +
                "\"o\012\023CProtocolServerResp\022\013\012\003cmd\030\001 \001(\011\022" +
                "\017\012\007sub_cmd\030\002 \001(\011\022\013\012\003seq\030\003 \001(" +
                "\015\022\023\012\013result_code\030\004 \001(\015\022\030\012\020proto" +
                "col_content\030\005 \001(\014*?\012\021EConstSourceTypes\022\022\012\016" +
                "CLIENT_TYPE_PC\020\001\022\026\012\022CLIENT_TYPE_MOBILE\020\002"
        };
        // Callback the runtime invokes with the built file descriptor; it fills the static fields
        // above.
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                // Assigned first, because the lines below reach the message types through
                // getDescriptor().
                descriptor = root;
                // Message types are taken by position, so index 0 must be the request and index 1
                // the response in the descriptor data.
                internal_static_CProtocolClientReq_descriptor = getDescriptor().getMessageTypes().get(0);
                // The names are used to find accessor methods by reflection, such as getCmd and
                // setCmd, so they must match the method names.
                internal_static_CProtocolClientReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CProtocolClientReq_descriptor,
                        new String[] { "Cmd", "SubCmd", "Seq", "ProtocolContent" }, CProtocolClientReq.class, CProtocolClientReq.Builder.class);
                // Second message type, bound to the response class; its name list includes
                // ResultCode.
                internal_static_CProtocolServerResp_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_CProtocolServerResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CProtocolServerResp_descriptor,
                        new String[] { "Cmd", "SubCmd", "Seq", "ResultCode", "ProtocolContent" }, CProtocolServerResp.class, CProtocolServerResp.Builder.class);
                // Returning null means no extensions need registering for this file.
                return null;
            }
        };
        // Builds the file descriptor with no dependencies and runs the assigner; until this
        // returns, every descriptor field here is null.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
    }
}
