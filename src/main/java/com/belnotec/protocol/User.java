/*
 * Declares seven protocol-buffer message types and the static descriptors the protobuf runtime
 * reflects over. CUserLoginReq has twelve optional strings, byte strings and unsigned numbers, and
 * CUserLoginResp one unsigned 64-bit uid. CUserQueryReq carries repeated uids, field codes and
 * account names. The CUserQueryResp reply nests CUserQueryResult entries, each with a uid and a
 * list of CUserInfoValue pairs, so parsing recurses through readMessage into fresh sub-builders.
 * Builders own mutable lists until buildPartial freezes and shares them, then copy them before
 * their next change. The last static block assigns every descriptor and accessor table by message
 * index.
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
 * Descriptors and message classes of user.proto, in the form protoc 2.4.1 gives them (see Vip). The messages of the "user" command: login, user queries and the kick-out notice.
 */
public final class User {

    /**
     * Fourteen static fields, a descriptor and an accessor table for each of the seven messages.
     * All are null until the assigner in the final static block sets them. Reading one from a
     * nested class triggers User's class initialization first, so the values exist by the time
     * they are returned.
     */
    private static Descriptors.Descriptor internal_static_CUserLoginReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CUserLoginReq_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CUserLoginResp_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CUserLoginResp_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CUserQueryReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CUserQueryReq_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CUserInfoValue_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CUserInfoValue_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CUserQueryResult_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CUserQueryResult_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CUserQueryResp_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CUserQueryResp_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CUserKickoutNotifyReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CUserKickoutNotifyReq_fieldAccessorTable;

    /**
     * User only holds nested types and static descriptors, and the private constructor keeps it
     * from being instantiated.
     */
    private User() {
    }

    /**
     * Implemented by both CUserLoginReq and its Builder. Each of the twelve fields has a has/get
     * pair, so code that only reads can accept either type.
     */
    public interface CUserLoginReqOrBuilder extends MessageOrBuilder {

        public boolean hasUserSelf();

        public String getUserSelf();

        public boolean hasSign();

        public String getSign();

        public boolean hasVersion();

        public String getVersion();

        public boolean hasInfo();

        public String getInfo();

        public boolean hasImei();

        public String getImei();

        public boolean hasType();

        public int getType();

        public boolean hasSession();

        public ByteString getSession();

        public boolean hasRmsession();

        public ByteString getRmsession();

        public boolean hasSessionTimeout();

        public int getSessionTimeout();

        public boolean hasVcodeSession();

        public ByteString getVcodeSession();

        public boolean hasVcode();

        public String getVcode();

        public boolean hasPpu();

        public String getPpu();
    }

    /**
     * The socket login: the account and its PPU from the HTTP login, the client and the device.
     */
    public static final class CUserLoginReq extends GeneratedMessage implements CUserLoginReqOrBuilder {

        /**
         * The shared empty login request. The static block below must follow this declaration so
         * initFields runs on a constructed instance; static initializers run in text order.
         */
        private static final CUserLoginReq defaultInstance = new CUserLoginReq(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Bit k, counting from 0, flags the field with number k + 1: 0x1 is userSelf through 0x800
         * for ppu. For example, 0x41 means only userSelf and session were set.
         */
        private int bitField0_;
        /**
         * The string fields are encoded as UTF-8 on the wire. The getters return "" when the field
         * is absent.
         */
        private String userSelf_;
        private String sign_;
        private String version_;
        private String info_;
        private String imei_;
        private int type_;
        /**
         * ByteString values are immutable, so the builder hands the same instances to the built
         * message. The getters return ByteString.EMPTY when the field is absent.
         */
        private ByteString session_;
        private ByteString rmsession_;
        /**
         * Holds an unsigned 32-bit wire value in a signed int. Values above 2147483647 read back
         * negative.
         */
        private int sessionTimeout_;
        private ByteString vcodeSession_;
        private String vcode_;
        private String ppu_;
        /**
         * -1 means not yet checked. With no required fields, the only value ever stored is 1.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Filled on the first getSerializedSize call and reused by every later writeTo.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Only the default instance uses this; all fields stay null or zero until initFields.
         */
        private CUserLoginReq(final boolean noInit) {
        }

        /**
         * super(builder) carries over the builder's unknown fields; buildPartial then copies the
         * twelve values and the bit field.
         */
        private CUserLoginReq(final Builder builder) {
            super(builder);
        }

        public static CUserLoginReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return User.internal_static_CUserLoginReq_descriptor;
        }

        /**
         * Runs the builder's tag loop over the bytes, then buildParsed. An empty ByteString gives
         * a request with no field set.
         */
        public static CUserLoginReq parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CUserLoginReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasUserSelf() {
            // A field counts as present once it appeared on the wire or was set on the builder,
            // even if its value equals "".
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public String getUserSelf() {
            // Both the default instance and built messages hold "" here when the field is unset,
            // so this never returns null.
            return userSelf_;
        }

        @Override
        public boolean hasSign() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public String getSign() {
            return sign_;
        }

        @Override
        public boolean hasVersion() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public String getVersion() {
            return version_;
        }

        @Override
        public boolean hasInfo() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public String getInfo() {
            return info_;
        }

        @Override
        public boolean hasImei() {
            return (bitField0_ & 0x00000010) == 0x00000010;
        }

        @Override
        public String getImei() {
            return imei_;
        }

        @Override
        public boolean hasType() {
            // Bit 0x20 is 1 << 5, the sixth bit, matching field number 6.
            return (bitField0_ & 0x00000020) == 0x00000020;
        }

        @Override
        public int getType() {
            return type_;
        }

        @Override
        public boolean hasSession() {
            return (bitField0_ & 0x00000040) == 0x00000040;
        }

        @Override
        public ByteString getSession() {
            // Returns ByteString.EMPTY when absent. hasSession is needed to tell that from an
            // empty value that was sent explicitly.
            return session_;
        }

        @Override
        public boolean hasRmsession() {
            return (bitField0_ & 0x00000080) == 0x00000080;
        }

        @Override
        public ByteString getRmsession() {
            return rmsession_;
        }

        @Override
        public boolean hasSessionTimeout() {
            return (bitField0_ & 0x00000100) == 0x00000100;
        }

        @Override
        public int getSessionTimeout() {
            // 0 both when absent and when sent as 0; hasSessionTimeout tells them apart.
            return sessionTimeout_;
        }

        @Override
        public boolean hasVcodeSession() {
            return (bitField0_ & 0x00000200) == 0x00000200;
        }

        @Override
        public ByteString getVcodeSession() {
            return vcodeSession_;
        }

        @Override
        public boolean hasVcode() {
            return (bitField0_ & 0x00000400) == 0x00000400;
        }

        @Override
        public String getVcode() {
            return vcode_;
        }

        @Override
        public boolean hasPpu() {
            // Bit 0x800 is 1 << 11, matching field number 12, the highest bit used here.
            return (bitField0_ & 0x00000800) == 0x00000800;
        }

        @Override
        public String getPpu() {
            return ppu_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return User.internal_static_CUserLoginReq_fieldAccessorTable;
        }

        /**
         * Gives the default instance "" and ByteString.EMPTY instead of nulls, so its getters
         * behave like those of an empty parsed message.
         */
        private void initFields() {
            userSelf_ = "";
            sign_ = "";
            version_ = "";
            info_ = "";
            imei_ = "";
            type_ = 0;
            session_ = ByteString.EMPTY;
            rmsession_ = ByteString.EMPTY;
            sessionTimeout_ = 0;
            vcodeSession_ = ByteString.EMPTY;
            vcode_ = "";
            ppu_ = "";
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
            // Fills the size cache before writing, as every message in this file does.
            getSerializedSize();
            // Fields go out in ascending field-number order, each only when its bit is set. The
            // parser accepts them in any order.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeString(1, userSelf_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeString(2, sign_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeString(3, version_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeString(4, info_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                output.writeString(5, imei_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                // Field 6 is written as an unsigned varint. A negative type, such as -1, takes 5
                // bytes and reads as 4294967295 on the other side.
                output.writeUInt32(6, type_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                // writeBytes emits the tag, a varint length and the raw bytes unchanged, with no
                // text encoding.
                output.writeBytes(7, session_);
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                output.writeBytes(8, rmsession_);
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                output.writeUInt32(9, sessionTimeout_);
            }
            if ((bitField0_ & 0x00000200) == 0x00000200) {
                output.writeBytes(10, vcodeSession_);
            }
            if ((bitField0_ & 0x00000400) == 0x00000400) {
                output.writeString(11, vcode_);
            }
            if ((bitField0_ & 0x00000800) == 0x00000800) {
                output.writeString(12, ppu_);
            }
            // Unknown fields kept from a parse are appended after the known ones.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: userSelf "abc" alone costs 1 tag + 1 length + 3 bytes = 5. ppu "x" alone
            // costs 3, since its tag 98 still fits in one byte.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeStringSize(1, userSelf_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeStringSize(2, sign_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeStringSize(3, version_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeStringSize(4, info_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeStringSize(5, imei_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeUInt32Size(6, type_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                size += CodedOutputStream.computeBytesSize(7, session_);
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                size += CodedOutputStream.computeBytesSize(8, rmsession_);
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                size += CodedOutputStream.computeUInt32Size(9, sessionTimeout_);
            }
            if ((bitField0_ & 0x00000200) == 0x00000200) {
                size += CodedOutputStream.computeBytesSize(10, vcodeSession_);
            }
            if ((bitField0_ & 0x00000400) == 0x00000400) {
                size += CodedOutputStream.computeStringSize(11, vcode_);
            }
            if ((bitField0_ & 0x00000800) == 0x00000800) {
                size += CodedOutputStream.computeStringSize(12, ppu_);
            }
            size += getUnknownFields().getSerializedSize();
            // The cache is never reset on a built message, since nothing in the shown code changes
            // its fields after buildPartial.
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Copies only the fields the prototype has set, plus its unknown fields, into a fresh
         * builder.
         */
        public static Builder newBuilder(final CUserLoginReq prototype) {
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
            // Builder whose changes are reported to a parent through BuilderParent.
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CUserLoginReqOrBuilder {

            /**
             * Same bit layout as the message. The field defaults match initFields, so a fresh
             * builder reads exactly like the default instance.
             */
            private int bitField0_;
            private String userSelf_ = "";
            private String sign_ = "";
            private String version_ = "";
            private String info_ = "";
            private String imei_ = "";
            private int type_ = 0;
            private ByteString session_ = ByteString.EMPTY;
            private ByteString rmsession_ = ByteString.EMPTY;
            private int sessionTimeout_ = 0;
            private ByteString vcodeSession_ = ByteString.EMPTY;
            private String vcode_ = "";
            private String ppu_ = "";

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
                return User.internal_static_CUserLoginReq_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // super.clear() drops unknown fields. Each value returns to its default and
                // bitField0_ to 0, so no field is present afterwards.
                super.clear();
                userSelf_ = "";
                sign_ = "";
                version_ = "";
                info_ = "";
                imei_ = "";
                type_ = 0;
                session_ = ByteString.EMPTY;
                rmsession_ = ByteString.EMPTY;
                sessionTimeout_ = 0;
                vcodeSession_ = ByteString.EMPTY;
                vcode_ = "";
                ppu_ = "";
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Produces an independent builder holding the same set fields and unknown fields.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CUserLoginReq.getDescriptor();
            }

            @Override
            public CUserLoginReq getDefaultInstanceForType() {
                return CUserLoginReq.getDefaultInstance();
            }

            @Override
            public CUserLoginReq build() {
                // isInitialized is always true for this type, so build never throws here.
                final CUserLoginReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Turns an initialization failure into InvalidProtocolBufferException for parseFrom;
             * with no required fields it does not fire.
             */
            private CUserLoginReq buildParsed() throws InvalidProtocolBufferException {
                final CUserLoginReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CUserLoginReq buildPartial() {
                // Copies each value into the new message. Strings and ByteStrings are immutable,
                // so sharing the references keeps the message unaffected by later builder calls.
                final CUserLoginReq result = new CUserLoginReq(this);
                result.userSelf_ = userSelf_;
                result.sign_ = sign_;
                result.version_ = version_;
                result.info_ = info_;
                result.imei_ = imei_;
                result.type_ = type_;
                result.session_ = session_;
                result.rmsession_ = rmsession_;
                result.sessionTimeout_ = sessionTimeout_;
                result.vcodeSession_ = vcodeSession_;
                result.vcode_ = vcode_;
                result.ppu_ = ppu_;
                // The bit field travels with the values, so has-methods on the result match what
                // was set on the builder.
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                // Same-type messages merge field by field. Other Message types fall back to the
                // base class's descriptor-driven merge.
                if (other instanceof CUserLoginReq) {
                    return mergeFrom((CUserLoginReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CUserLoginReq other) {
                // Merging the shared default instance is a no-op, found by identity.
                if (other == CUserLoginReq.getDefaultInstance()) {
                    return this;
                }
                // Each field set in other overwrites this builder's value, and unset ones leave it
                // alone. For example, merging {sign="b"} into {userSelf="a", sign="x"} gives
                // {userSelf="a", sign="b"}.
                if (other.hasUserSelf()) {
                    setUserSelf(other.getUserSelf());
                }
                if (other.hasSign()) {
                    setSign(other.getSign());
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasInfo()) {
                    setInfo(other.getInfo());
                }
                if (other.hasImei()) {
                    setImei(other.getImei());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasSession()) {
                    setSession(other.getSession());
                }
                if (other.hasRmsession()) {
                    setRmsession(other.getRmsession());
                }
                if (other.hasSessionTimeout()) {
                    setSessionTimeout(other.getSessionTimeout());
                }
                if (other.hasVcodeSession()) {
                    setVcodeSession(other.getVcodeSession());
                }
                if (other.hasVcode()) {
                    setVcode(other.getVcode());
                }
                if (other.hasPpu()) {
                    setPpu(other.getPpu());
                }
                // Unknown fields from other are added to this builder's existing ones.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No required fields, so the builder is complete at every point.
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Seeded with the unknown fields already held, so data from earlier merges is
                // kept. If the stream throws, this local set is dropped while values already read
                // stay in the builder.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    // A 0 tag marks the end of input and returns through the case-0 branch.
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // Unrecognised tags, including known field numbers sent with another
                            // wire type, are stored as unknown fields. An end-group tag stops the
                            // loop.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1 << 3 | wire type 2. If a singular field appears twice,
                        // the later value replaces the earlier one.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            userSelf_ = input.readString();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            sign_ = input.readString();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            version_ = input.readString();
                            break;
                        }
                        case 34: {
                            bitField0_ |= 0x00000008;
                            info_ = input.readString();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            imei_ = input.readString();
                            break;
                        }
                        // Tag 48 is field 6 << 3 | wire type 0, a varint.
                        case 48: {
                            bitField0_ |= 0x00000020;
                            type_ = input.readUInt32();
                            break;
                        }
                        // Tag 58 is field 7 << 3 | 2; readBytes returns the raw payload as a
                        // ByteString.
                        case 58: {
                            bitField0_ |= 0x00000040;
                            session_ = input.readBytes();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            rmsession_ = input.readBytes();
                            break;
                        }
                        // Tag 72 is field 9 << 3 | 0, read as an unsigned 32-bit varint into an
                        // int.
                        case 72: {
                            bitField0_ |= 0x00000100;
                            sessionTimeout_ = input.readUInt32();
                            break;
                        }
                        // Tag 82 is field 10 << 3 | 2, still a single tag byte since 82 is below
                        // 128.
                        case 82: {
                            bitField0_ |= 0x00000200;
                            vcodeSession_ = input.readBytes();
                            break;
                        }
                        case 90: {
                            bitField0_ |= 0x00000400;
                            vcode_ = input.readString();
                            break;
                        }
                        // Tag 98 is field 12 << 3 | 2, the last known field of this message.
                        case 98: {
                            bitField0_ |= 0x00000800;
                            ppu_ = input.readString();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasUserSelf() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public String getUserSelf() {
                return userSelf_;
            }

            /**
             * A null value throws before the bit or value changes. clearUserSelf is the way to
             * make the field absent.
             */
            public Builder setUserSelf(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                userSelf_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x1 and restores "", so a later build omits field 1.
             */
            public Builder clearUserSelf() {
                bitField0_ = bitField0_ & ~0x00000001;
                userSelf_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasSign() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public String getSign() {
                return sign_;
            }

            public Builder setSign(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                sign_ = value;
                onChanged();
                return this;
            }

            public Builder clearSign() {
                bitField0_ = bitField0_ & ~0x00000002;
                sign_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasVersion() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public String getVersion() {
                return version_;
            }

            public Builder setVersion(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                version_ = value;
                onChanged();
                return this;
            }

            public Builder clearVersion() {
                bitField0_ = bitField0_ & ~0x00000004;
                version_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasInfo() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public String getInfo() {
                return info_;
            }

            public Builder setInfo(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                info_ = value;
                onChanged();
                return this;
            }

            public Builder clearInfo() {
                bitField0_ = bitField0_ & ~0x00000008;
                info_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasImei() {
                return (bitField0_ & 0x00000010) == 0x00000010;
            }

            @Override
            public String getImei() {
                return imei_;
            }

            public Builder setImei(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                imei_ = value;
                onChanged();
                return this;
            }

            public Builder clearImei() {
                bitField0_ = bitField0_ & ~0x00000010;
                imei_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasType() {
                return (bitField0_ & 0x00000020) == 0x00000020;
            }

            @Override
            public int getType() {
                return type_;
            }

            /**
             * Any int is stored, including negatives, which go out as large unsigned values.
             */
            public Builder setType(final int value) {
                bitField0_ |= 0x00000020;
                type_ = value;
                onChanged();
                return this;
            }

            public Builder clearType() {
                bitField0_ = bitField0_ & ~0x00000020;
                type_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSession() {
                return (bitField0_ & 0x00000040) == 0x00000040;
            }

            @Override
            public ByteString getSession() {
                return session_;
            }

            /**
             * Rejects null before touching state. ByteString.EMPTY is accepted and still marks the
             * field present with a zero-length payload.
             */
            public Builder setSession(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                session_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x40 and restores ByteString.EMPTY.
             */
            public Builder clearSession() {
                bitField0_ = bitField0_ & ~0x00000040;
                session_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

            @Override
            public boolean hasRmsession() {
                return (bitField0_ & 0x00000080) == 0x00000080;
            }

            @Override
            public ByteString getRmsession() {
                return rmsession_;
            }

            public Builder setRmsession(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                rmsession_ = value;
                onChanged();
                return this;
            }

            public Builder clearRmsession() {
                bitField0_ = bitField0_ & ~0x00000080;
                rmsession_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSessionTimeout() {
                return (bitField0_ & 0x00000100) == 0x00000100;
            }

            @Override
            public int getSessionTimeout() {
                return sessionTimeout_;
            }

            /**
             * Sets bit 0x100 even for 0, so a zero timeout is still sent.
             */
            public Builder setSessionTimeout(final int value) {
                bitField0_ |= 0x00000100;
                sessionTimeout_ = value;
                onChanged();
                return this;
            }

            public Builder clearSessionTimeout() {
                bitField0_ = bitField0_ & ~0x00000100;
                sessionTimeout_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasVcodeSession() {
                return (bitField0_ & 0x00000200) == 0x00000200;
            }

            @Override
            public ByteString getVcodeSession() {
                return vcodeSession_;
            }

            /**
             * Rejects null. Like the other byte fields, the given ByteString is stored without
             * copying.
             */
            public Builder setVcodeSession(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                vcodeSession_ = value;
                onChanged();
                return this;
            }

            public Builder clearVcodeSession() {
                bitField0_ = bitField0_ & ~0x00000200;
                vcodeSession_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

            @Override
            public boolean hasVcode() {
                return (bitField0_ & 0x00000400) == 0x00000400;
            }

            @Override
            public String getVcode() {
                return vcode_;
            }

            public Builder setVcode(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                vcode_ = value;
                onChanged();
                return this;
            }

            public Builder clearVcode() {
                bitField0_ = bitField0_ & ~0x00000400;
                vcode_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasPpu() {
                return (bitField0_ & 0x00000800) == 0x00000800;
            }

            @Override
            public String getPpu() {
                return ppu_;
            }

            /**
             * Rejects null before marking field 12 present.
             */
            public Builder setPpu(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                ppu_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x800 and resets to "", making field 12 absent.
             */
            public Builder clearPpu() {
                bitField0_ = bitField0_ & ~0x00000800;
                ppu_ = "";
                onChanged();
                return this;
            }
        }
    }

    /**
     * Shared by the login response and its Builder for reading the uid.
     */
    public interface CUserLoginRespOrBuilder extends MessageOrBuilder {

        public boolean hasUid();

        public long getUid();
    }

    /**
     * The answer to a successful login: the user's uid.
     */
    public static final class CUserLoginResp extends GeneratedMessage implements CUserLoginRespOrBuilder {

        /**
         * The shared empty login response, with uid 0 and no presence bit.
         */
        private static final CUserLoginResp defaultInstance = new CUserLoginResp(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Only bit 0x1 is used, for uid.
         */
        private int bitField0_;
        /**
         * An unsigned 64-bit wire value held in a signed long, so values above 9223372036854775807
         * read back negative.
         */
        private long uid_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CUserLoginResp(final boolean noInit) {
        }

        private CUserLoginResp(final Builder builder) {
            super(builder);
        }

        public static CUserLoginResp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return User.internal_static_CUserLoginResp_descriptor;
        }

        /**
         * Tag loop then buildParsed. Input without field 1 yields hasUid() false and getUid() 0.
         */
        public static CUserLoginResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CUserLoginResp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasUid() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getUid() {
            // 0 when absent; hasUid separates a missing uid from a uid of 0.
            return uid_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return User.internal_static_CUserLoginResp_fieldAccessorTable;
        }

        private void initFields() {
            uid_ = 0L;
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
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // writeUInt64 emits tag 8 and a varint of 1 to 10 bytes depending on the value.
                output.writeUInt64(1, uid_);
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
                // Example: uid 150 needs 1 tag byte + 2 varint bytes = 3. A negative long needs
                // the full 10 varint bytes.
                size += CodedOutputStream.computeUInt64Size(1, uid_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CUserLoginResp prototype) {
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

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CUserLoginRespOrBuilder {

            private int bitField0_;
            private long uid_ = 0L;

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
                return User.internal_static_CUserLoginResp_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                uid_ = 0L;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CUserLoginResp.getDescriptor();
            }

            @Override
            public CUserLoginResp getDefaultInstanceForType() {
                return CUserLoginResp.getDefaultInstance();
            }

            @Override
            public CUserLoginResp build() {
                final CUserLoginResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private CUserLoginResp buildParsed() throws InvalidProtocolBufferException {
                final CUserLoginResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CUserLoginResp buildPartial() {
                // Copies the uid and its bit, so later setUid calls on the builder do not affect
                // the result.
                final CUserLoginResp result = new CUserLoginResp(this);
                result.uid_ = uid_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CUserLoginResp) {
                    return mergeFrom((CUserLoginResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CUserLoginResp other) {
                if (other == CUserLoginResp.getDefaultInstance()) {
                    return this;
                }
                // Only a uid that is set in other replaces this builder's uid.
                if (other.hasUid()) {
                    setUid(other.getUid());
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
                        // Tag 8 is field 1 << 3 | varint. A repeated uid on the wire keeps the
                        // last value.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            uid_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasUid() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getUid() {
                return uid_;
            }

            /**
             * Sets bit 0x1 with any long, including 0.
             */
            public Builder setUid(final long value) {
                bitField0_ |= 0x00000001;
                uid_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x1 and resets uid to 0.
             */
            public Builder clearUid() {
                bitField0_ = bitField0_ & ~0x00000001;
                uid_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Repeated fields expose list, index and count accessors and no has-method. Presence of a
     * repeated field means a non-empty list.
     */
    public interface CUserQueryReqOrBuilder extends MessageOrBuilder {

        public java.util.List<Long> getUidsList();

        public long getUids(int index);

        public int getUidsCount();

        public java.util.List<Integer> getFieldsList();

        public int getFields(int index);

        public int getFieldsCount();

        public boolean hasType();

        public int getType();

        public java.util.List<String> getAccountsList();

        public String getAccounts(int index);

        public int getAccountsCount();

        public boolean hasSession();

        public ByteString getSession();
    }

    /**
     * Asks for the given info fields of users named by uid or by account.
     */
    public static final class CUserQueryReq extends GeneratedMessage implements CUserQueryReqOrBuilder {

        /**
         * The shared empty query request, whose lists are all the immutable empty list.
         */
        private static final CUserQueryReq defaultInstance = new CUserQueryReq(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Only the singular fields use bits: 0x1 for type (field 3) and 0x2 for session (field 5).
         * The three repeated fields are tracked by their list sizes instead.
         */
        private int bitField0_;
        /**
         * In a built message this is either the empty list or the read-only wrapper that
         * buildPartial handed over. It is never a list the builder still writes to.
         */
        private java.util.List<Long> uids_;
        private java.util.List<Integer> fields_;
        private int type_;
        private java.util.List<String> accounts_;
        private ByteString session_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CUserQueryReq(final boolean noInit) {
        }

        private CUserQueryReq(final Builder builder) {
            super(builder);
        }

        public static CUserQueryReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return User.internal_static_CUserQueryReq_descriptor;
        }

        /**
         * Each occurrence of a repeated field on the wire appends one element in arrival order, so
         * the lists keep the sender's order and duplicates.
         */
        public static CUserQueryReq parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CUserQueryReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public java.util.List<Long> getUidsList() {
            // Returns the stored list directly. It is read-only in every case shown, either the
            // empty list or an unmodifiable wrapper.
            return uids_;
        }

        @Override
        public long getUids(final int index) {
            // Unboxes the Long. An index outside 0 to getUidsCount()-1 throws
            // IndexOutOfBoundsException.
            return uids_.get(index);
        }

        @Override
        public int getUidsCount() {
            return uids_.size();
        }

        @Override
        public java.util.List<Integer> getFieldsList() {
            return fields_;
        }

        @Override
        public int getFields(final int index) {
            return fields_.get(index);
        }

        @Override
        public int getFieldsCount() {
            return fields_.size();
        }

        @Override
        public boolean hasType() {
            // Bit 0x1 belongs to type even though type is field 3, since bits are given only to
            // singular fields in declaration order.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getType() {
            return type_;
        }

        @Override
        public java.util.List<String> getAccountsList() {
            return accounts_;
        }

        @Override
        public String getAccounts(final int index) {
            return accounts_.get(index);
        }

        @Override
        public int getAccountsCount() {
            return accounts_.size();
        }

        @Override
        public boolean hasSession() {
            // Bit 0x2 marks session, field 5, as present.
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public ByteString getSession() {
            return session_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return User.internal_static_CUserQueryReq_fieldAccessorTable;
        }

        /**
         * Every list starts as the immutable empty list, which the builder never writes to.
         */
        private void initFields() {
            uids_ = java.util.Collections.emptyList();
            fields_ = java.util.Collections.emptyList();
            type_ = 0;
            accounts_ = java.util.Collections.emptyList();
            session_ = ByteString.EMPTY;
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
            // Each element gets its own tag; the list is not packed. For example, uids [7, 8]
            // become tag 8 value 7, then tag 8 value 8.
            for (int i = 0; i < uids_.size(); i++) {
                output.writeUInt64(1, uids_.get(i));
            }
            for (int i = 0; i < fields_.size(); i++) {
                output.writeUInt32(2, fields_.get(i));
            }
            // type is written between the repeated fields to keep field-number order 1 through 5.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(3, type_);
            }
            for (int i = 0; i < accounts_.size(); i++) {
                // Each account is written as tag 34, a length and UTF-8 bytes, in list order.
                output.writeString(4, accounts_.get(i));
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeBytes(5, session_);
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
            {
                // Sums the varint lengths of the values alone. Example: uids [1, 300] give 1 + 2 =
                // 3 bytes of data.
                int dataSize = 0;
                for (int i = 0; i < uids_.size(); i++) {
                    dataSize += CodedOutputStream.computeUInt64SizeNoTag(uids_.get(i));
                }
                // Adds one tag byte per element, since tags 8, 16 and 34 each fit in one varint
                // byte. Uids [1, 300] therefore cost 3 + 2 = 5 bytes.
                size += dataSize + 1 * uids_.size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < fields_.size(); i++) {
                    dataSize += CodedOutputStream.computeUInt32SizeNoTag(fields_.get(i));
                }
                size += dataSize + 1 * fields_.size();
            }
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // type uses the tagged size helper, since it is a single optional value rather
                // than a list.
                size += CodedOutputStream.computeUInt32Size(3, type_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < accounts_.size(); i++) {
                    // computeStringSizeNoTag counts the length prefix plus the UTF-8 bytes.
                    // Account "ab" costs 3, plus 1 tag byte added below, giving 4.
                    dataSize += CodedOutputStream.computeStringSizeNoTag(accounts_.get(i));
                }
                size += dataSize + 1 * accounts_.size();
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(5, session_);
            }
            // Unknown fields are counted last, matching where writeTo puts them.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CUserQueryReq prototype) {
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

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CUserQueryReqOrBuilder {

            private int bitField0_;
            /**
             * Builder lists start as the shared empty list. The ensure…IsMutable helpers swap in
             * an ArrayList before the first change.
             */
            private java.util.List<Long> uids_ = java.util.Collections.emptyList();
            private java.util.List<Integer> fields_ = java.util.Collections.emptyList();
            private int type_ = 0;
            private java.util.List<String> accounts_ = java.util.Collections.emptyList();
            private ByteString session_ = ByteString.EMPTY;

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
                return User.internal_static_CUserQueryReq_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                // The lists are replaced with empty ones rather than cleared in place. Lists
                // already handed to a built message are therefore never emptied.
                uids_ = java.util.Collections.emptyList();
                fields_ = java.util.Collections.emptyList();
                type_ = 0;
                accounts_ = java.util.Collections.emptyList();
                session_ = ByteString.EMPTY;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // buildPartial freezes this builder's lists as a side effect, so both this builder
                // and the clone copy their lists before the next change.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CUserQueryReq.getDescriptor();
            }

            @Override
            public CUserQueryReq getDefaultInstanceForType() {
                return CUserQueryReq.getDefaultInstance();
            }

            @Override
            public CUserQueryReq build() {
                final CUserQueryReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private CUserQueryReq buildParsed() throws InvalidProtocolBufferException {
                final CUserQueryReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CUserQueryReq buildPartial() {
                // Repeated fields are handed over without copying. The builder keeps the read-only
                // wrapper, so the message and the builder share a list that neither can change.
                final CUserQueryReq result = new CUserQueryReq(this);
                // The wrapper is not an ArrayList, so ensureUidsIsMutable copies it on the next
                // add. For example, after building with [1], addUids(2) leaves the built message's
                // list at [1].
                uids_ = java.util.Collections.unmodifiableList(uids_);
                result.uids_ = uids_;
                fields_ = java.util.Collections.unmodifiableList(fields_);
                result.fields_ = fields_;
                result.type_ = type_;
                accounts_ = java.util.Collections.unmodifiableList(accounts_);
                result.accounts_ = accounts_;
                result.session_ = session_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CUserQueryReq) {
                    return mergeFrom((CUserQueryReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CUserQueryReq other) {
                if (other == CUserQueryReq.getDefaultInstance()) {
                    return this;
                }
                // Lists are appended, not replaced. Merging uids [1, 2] into a builder holding [3]
                // gives [3, 1, 2], with duplicates kept.
                if (!other.uids_.isEmpty()) {
                    addAllUids(other.uids_);
                }
                if (!other.fields_.isEmpty()) {
                    addAllFields(other.fields_);
                }
                // Singular fields follow the usual rule: a value set in other overwrites this
                // builder's value.
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (!other.accounts_.isEmpty()) {
                    addAllAccounts(other.accounts_);
                }
                if (other.hasSession()) {
                    setSession(other.getSession());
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
                        // Tag 8 is field 1 << 3 | varint, one uid per occurrence. A packed list
                        // would arrive under tag 10, fall to the default branch and be kept as an
                        // unknown field.
                        case 8: {
                            ensureUidsIsMutable();
                            uids_.add(input.readUInt64());
                            break;
                        }
                        // Tag 16 is field 2 << 3 | varint. Each occurrence appends one field code.
                        case 16: {
                            ensureFieldsIsMutable();
                            fields_.add(input.readUInt32());
                            break;
                        }
                        // Tag 24 is field 3 << 3 | varint. Unlike the lists, a repeated type keeps
                        // only the last value.
                        case 24: {
                            bitField0_ |= 0x00000001;
                            type_ = input.readUInt32();
                            break;
                        }
                        // Tag 34 is field 4 << 3 | 2. Each occurrence appends one account string.
                        case 34: {
                            ensureAccountsIsMutable();
                            accounts_.add(input.readString());
                            break;
                        }
                        // Tag 42 is field 5 << 3 | 2, read as raw bytes.
                        case 42: {
                            bitField0_ |= 0x00000002;
                            session_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            /**
             * Any list that is not an ArrayList is the shared empty list or a list frozen by
             * buildPartial, so it is copied before being written to.
             */
            private void ensureUidsIsMutable() {
                if (!(uids_ instanceof java.util.ArrayList)) {
                    uids_ = new java.util.ArrayList<Long>(uids_);
                }
            }

            @Override
            public java.util.List<Long> getUidsList() {
                // Wraps the current list in a read-only view. If a later change triggers a copy,
                // an earlier view keeps showing the old contents; otherwise it shows the change.
                return java.util.Collections.unmodifiableList(uids_);
            }

            @Override
            public long getUids(final int index) {
                // Same bounds rule as the message: only indexes below getUidsCount() are valid.
                return uids_.get(index);
            }

            @Override
            public int getUidsCount() {
                return uids_.size();
            }

            /**
             * Replaces an existing element only. An index equal to or above getUidsCount() throws
             * IndexOutOfBoundsException from the list.
             */
            public Builder setUids(final int index, final long value) {
                ensureUidsIsMutable();
                uids_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Appends after making the list writable, so a list shared with a built message is
             * never touched.
             */
            public Builder addUids(final long value) {
                ensureUidsIsMutable();
                uids_.add(value);
                onChanged();
                return this;
            }

            /**
             * Appends the values in iteration order after any existing uids.
             */
            public Builder addAllUids(final Iterable<? extends Long> values) {
                ensureUidsIsMutable();
                addAll(values, uids_);
                onChanged();
                return this;
            }

            /**
             * Swaps in the empty list; there is no presence bit to clear for repeated fields.
             */
            public Builder clearUids() {
                uids_ = java.util.Collections.emptyList();
                onChanged();
                return this;
            }

            /**
             * Same copy-before-write rule as for uids, applied to the field codes.
             */
            private void ensureFieldsIsMutable() {
                if (!(fields_ instanceof java.util.ArrayList)) {
                    fields_ = new java.util.ArrayList<Integer>(fields_);
                }
            }

            @Override
            public java.util.List<Integer> getFieldsList() {
                // Read-only view of the current field-code list, with the same copy caveat as
                // getUidsList.
                return java.util.Collections.unmodifiableList(fields_);
            }

            @Override
            public int getFields(final int index) {
                return fields_.get(index);
            }

            @Override
            public int getFieldsCount() {
                return fields_.size();
            }

            /**
             * Index must already exist; out-of-range indexes throw from the list.
             */
            public Builder setFields(final int index, final int value) {
                ensureFieldsIsMutable();
                fields_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Boxes the int and appends it after making the list writable.
             */
            public Builder addFields(final int value) {
                ensureFieldsIsMutable();
                fields_.add(value);
                onChanged();
                return this;
            }

            /**
             * Adds every value in iteration order to the end of the field codes.
             */
            public Builder addAllFields(final Iterable<? extends Integer> values) {
                ensureFieldsIsMutable();
                addAll(values, fields_);
                onChanged();
                return this;
            }

            /**
             * Replaces the list with the empty list rather than clearing it in place.
             */
            public Builder clearFields() {
                fields_ = java.util.Collections.emptyList();
                onChanged();
                return this;
            }

            @Override
            public boolean hasType() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public int getType() {
                return type_;
            }

            /**
             * Sets bit 0x1 with any int, so type 0 is still sent.
             */
            public Builder setType(final int value) {
                bitField0_ |= 0x00000001;
                type_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x1 and resets type to 0.
             */
            public Builder clearType() {
                bitField0_ = bitField0_ & ~0x00000001;
                type_ = 0;
                onChanged();
                return this;
            }

            /**
             * Copies a frozen or empty accounts list into an ArrayList before the first write.
             */
            private void ensureAccountsIsMutable() {
                if (!(accounts_ instanceof java.util.ArrayList)) {
                    accounts_ = new java.util.ArrayList<String>(accounts_);
                }
            }

            @Override
            public java.util.List<String> getAccountsList() {
                // Read-only view over the current accounts list.
                return java.util.Collections.unmodifiableList(accounts_);
            }

            @Override
            public String getAccounts(final int index) {
                return accounts_.get(index);
            }

            @Override
            public int getAccountsCount() {
                return accounts_.size();
            }

            /**
             * The null check runs before the list is copied or changed, so a rejected value leaves
             * the builder as it was.
             */
            public Builder setAccounts(final int index, final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAccountsIsMutable();
                accounts_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Rejects null, then appends the account at the end.
             */
            public Builder addAccounts(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAccountsIsMutable();
                accounts_.add(value);
                onChanged();
                return this;
            }

            /**
             * Appends the accounts in iteration order after any existing ones.
             */
            public Builder addAllAccounts(final Iterable<? extends String> values) {
                ensureAccountsIsMutable();
                addAll(values, accounts_);
                onChanged();
                return this;
            }

            /**
             * Replaces accounts with the empty list.
             */
            public Builder clearAccounts() {
                accounts_ = java.util.Collections.emptyList();
                onChanged();
                return this;
            }

            @Override
            public boolean hasSession() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public ByteString getSession() {
                return session_;
            }

            /**
             * Rejects null; otherwise stores the ByteString as-is and marks bit 0x2.
             */
            public Builder setSession(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                session_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x2 and resets session to ByteString.EMPTY.
             */
            public Builder clearSession() {
                bitField0_ = bitField0_ & ~0x00000002;
                session_ = ByteString.EMPTY;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Shared by CUserInfoValue and its Builder for reading the code and text of one pair.
     */
    public interface CUserInfoValueOrBuilder extends MessageOrBuilder {

        public boolean hasField();

        public int getField();

        public boolean hasValue();

        public String getValue();
    }

    /**
     * One info field of a user and its value as text.
     */
    public static final class CUserInfoValue extends GeneratedMessage implements CUserInfoValueOrBuilder {

        /**
         * The shared empty pair, with field 0 and value "".
         */
        private static final CUserInfoValue defaultInstance = new CUserInfoValue(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Bit 0x1 marks field and bit 0x2 marks value.
         */
        private int bitField0_;
        /**
         * An unsigned 32-bit code held in an int; values above 2147483647 read back negative.
         */
        private int field_;
        private String value_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CUserInfoValue(final boolean noInit) {
        }

        private CUserInfoValue(final Builder builder) {
            super(builder);
        }

        public static CUserInfoValue getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return User.internal_static_CUserInfoValue_descriptor;
        }

        /**
         * Also called indirectly when CUserQueryResult parses its nested values, though that path
         * goes through readMessage and a fresh builder instead.
         */
        public static CUserInfoValue parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CUserInfoValue getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasField() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getField() {
            return field_;
        }

        @Override
        public boolean hasValue() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public String getValue() {
            return value_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return User.internal_static_CUserInfoValue_fieldAccessorTable;
        }

        /**
         * Gives the default instance "" for value so getValue never returns null.
         */
        private void initFields() {
            field_ = 0;
            value_ = "";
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
            // The size cached here is what CUserQueryResult's writeMessage and computeMessageSize
            // read when this pair is nested.
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, field_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeString(2, value_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: field 3 and value "ab" give 2 bytes for field 1 plus 1 + 1 + 2 = 4 for
            // field 2, so 6 in total.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt32Size(1, field_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeStringSize(2, value_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CUserInfoValue prototype) {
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

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CUserInfoValueOrBuilder {

            private int bitField0_;
            private int field_ = 0;
            private String value_ = "";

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
                return User.internal_static_CUserInfoValue_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                field_ = 0;
                value_ = "";
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CUserInfoValue.getDescriptor();
            }

            @Override
            public CUserInfoValue getDefaultInstanceForType() {
                return CUserInfoValue.getDefaultInstance();
            }

            @Override
            public CUserInfoValue build() {
                final CUserInfoValue result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private CUserInfoValue buildParsed() throws InvalidProtocolBufferException {
                final CUserInfoValue result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CUserInfoValue buildPartial() {
                // Copies the code, text and bits; the String is shared by reference.
                final CUserInfoValue result = new CUserInfoValue(this);
                result.field_ = field_;
                result.value_ = value_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CUserInfoValue) {
                    return mergeFrom((CUserInfoValue) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CUserInfoValue other) {
                if (other == CUserInfoValue.getDefaultInstance()) {
                    return this;
                }
                // Each part set in other overwrites this builder's part; unset parts stay as they
                // were.
                if (other.hasField()) {
                    setField(other.getField());
                }
                if (other.hasValue()) {
                    setValue(other.getValue());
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
                        // Tag 8 is field 1 << 3 | varint. Inside a nested parse, readMessage
                        // limits the stream to this pair's bytes.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            field_ = input.readUInt32();
                            break;
                        }
                        // Tag 18 is field 2 << 3 | 2, decoded from UTF-8.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            value_ = input.readString();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasField() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public int getField() {
                return field_;
            }

            /**
             * Sets bit 0x1 even for code 0.
             */
            public Builder setField(final int value) {
                bitField0_ |= 0x00000001;
                field_ = value;
                onChanged();
                return this;
            }

            public Builder clearField() {
                bitField0_ = bitField0_ & ~0x00000001;
                field_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasValue() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public String getValue() {
                return value_;
            }

            /**
             * Rejects null before marking value present.
             */
            public Builder setValue(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                value_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x2 and restores "".
             */
            public Builder clearValue() {
                bitField0_ = bitField0_ & ~0x00000002;
                value_ = "";
                onChanged();
                return this;
            }
        }
    }

    /**
     * Shared by CUserQueryResult and its Builder for the uid and the list of pairs.
     */
    public interface CUserQueryResultOrBuilder extends MessageOrBuilder {

        public boolean hasUid();

        public long getUid();

        public java.util.List<CUserInfoValue> getValuesList();

        public CUserInfoValue getValues(int index);

        public int getValuesCount();
    }

    /**
     * The fields found for one user.
     */
    public static final class CUserQueryResult extends GeneratedMessage implements CUserQueryResultOrBuilder {

        /**
         * The shared empty result, with uid 0 and no pairs.
         */
        private static final CUserQueryResult defaultInstance = new CUserQueryResult(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Only the uid uses a bit, 0x1; the pair list is tracked by its size.
         */
        private int bitField0_;
        private long uid_;
        /**
         * Holds immutable CUserInfoValue messages. In a built result the list is read-only.
         */
        private java.util.List<CUserInfoValue> values_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CUserQueryResult(final boolean noInit) {
        }

        private CUserQueryResult(final Builder builder) {
            super(builder);
        }

        public static CUserQueryResult getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return User.internal_static_CUserQueryResult_descriptor;
        }

        /**
         * Parses one result standalone. Inside CUserQueryResp the same tag loop runs through
         * readMessage instead.
         */
        public static CUserQueryResult parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CUserQueryResult getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasUid() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getUid() {
            return uid_;
        }

        @Override
        public java.util.List<CUserInfoValue> getValuesList() {
            // Returns the stored read-only list directly.
            return values_;
        }

        @Override
        public CUserInfoValue getValues(final int index) {
            return values_.get(index);
        }

        @Override
        public int getValuesCount() {
            return values_.size();
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return User.internal_static_CUserQueryResult_fieldAccessorTable;
        }

        private void initFields() {
            uid_ = 0L;
            values_ = java.util.Collections.emptyList();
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
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // The uid comes first so fields stay in number order. Unsigned 64-bit, with the
                // same 1 to 10 byte varint as the login response.
                output.writeUInt64(1, uid_);
            }
            for (int i = 0; i < values_.size(); i++) {
                // writeMessage writes tag 18, the pair's size as a varint, then the pair's bytes.
                // The pair's size comes from its own cache.
                output.writeMessage(2, values_.get(i));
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
                size += CodedOutputStream.computeUInt64Size(1, uid_);
            }
            // Each pair costs tag + length prefix + body. Example: a pair of size 6 gives 1 + 1 +
            // 6 = 8. A body of 128 bytes or more needs a 2-byte length.
            for (int i = 0; i < values_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, values_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CUserQueryResult prototype) {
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

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CUserQueryResultOrBuilder {

            private int bitField0_;
            private long uid_ = 0L;
            /**
             * Starts as the shared empty list; ensureValuesIsMutable copies it before the first
             * add.
             */
            private java.util.List<CUserInfoValue> values_ = java.util.Collections.emptyList();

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
                return User.internal_static_CUserQueryResult_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                uid_ = 0L;
                // Replaces the list rather than clearing it, so pairs already in a built result
                // stay put.
                values_ = java.util.Collections.emptyList();
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CUserQueryResult.getDescriptor();
            }

            @Override
            public CUserQueryResult getDefaultInstanceForType() {
                return CUserQueryResult.getDefaultInstance();
            }

            @Override
            public CUserQueryResult build() {
                final CUserQueryResult result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private CUserQueryResult buildParsed() throws InvalidProtocolBufferException {
                final CUserQueryResult result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CUserQueryResult buildPartial() {
                final CUserQueryResult result = new CUserQueryResult(this);
                result.uid_ = uid_;
                // Freezes the builder's list and shares it with the result. The next add on this
                // builder copies the list first.
                values_ = java.util.Collections.unmodifiableList(values_);
                result.values_ = values_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CUserQueryResult) {
                    return mergeFrom((CUserQueryResult) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CUserQueryResult other) {
                if (other == CUserQueryResult.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                // Appends other's pairs after this builder's. Pairs with the same code are not
                // combined.
                if (!other.values_.isEmpty()) {
                    addAllValues(other.values_);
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
                            uid_ = input.readUInt64();
                            break;
                        }
                        // Tag 18 is field 2 << 3 | 2. Each occurrence gets a new sub-builder, so
                        // fields from one pair never carry into the next.
                        case 18: {
                            final CUserInfoValue.Builder subBuilder = CUserInfoValue.newBuilder();
                            // readMessage reads the length prefix and parses only that many bytes
                            // into the sub-builder. A length past the end of the input raises
                            // InvalidProtocolBufferException.
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the initialization check, which cannot fail here
                            // since CUserInfoValue has no required fields.
                            addValues(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasUid() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getUid() {
                return uid_;
            }

            public Builder setUid(final long value) {
                bitField0_ |= 0x00000001;
                uid_ = value;
                onChanged();
                return this;
            }

            public Builder clearUid() {
                bitField0_ = bitField0_ & ~0x00000001;
                uid_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Copies the list into an ArrayList when it is still the shared empty list or a frozen
             * one.
             */
            private void ensureValuesIsMutable() {
                if (!(values_ instanceof java.util.ArrayList)) {
                    values_ = new java.util.ArrayList<CUserInfoValue>(values_);
                }
            }

            @Override
            public java.util.List<CUserInfoValue> getValuesList() {
                // Read-only view; if the list is later copied on write, an earlier view keeps the
                // old contents.
                return java.util.Collections.unmodifiableList(values_);
            }

            @Override
            public CUserInfoValue getValues(final int index) {
                return values_.get(index);
            }

            @Override
            public int getValuesCount() {
                return values_.size();
            }

            /**
             * Rejects null, then replaces the pair at an existing index; other indexes throw from
             * the list.
             */
            public Builder setValues(final int index, final CUserInfoValue value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureValuesIsMutable();
                values_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Rejects null, then appends the pair.
             */
            public Builder addValues(final CUserInfoValue value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureValuesIsMutable();
                values_.add(value);
                onChanged();
                return this;
            }

            /**
             * Appends the given pairs in iteration order.
             */
            public Builder addAllValues(final Iterable<? extends CUserInfoValue> values) {
                ensureValuesIsMutable();
                addAll(values, values_);
                onChanged();
                return this;
            }

            /**
             * Swaps in the empty list; there is no bit to clear.
             */
            public Builder clearValues() {
                values_ = java.util.Collections.emptyList();
                onChanged();
                return this;
            }
        }
    }

    /**
     * Shared by CUserQueryResp and its Builder for the list of results.
     */
    public interface CUserQueryRespOrBuilder extends MessageOrBuilder {

        public java.util.List<CUserQueryResult> getResultsList();

        public CUserQueryResult getResults(int index);

        public int getResultsCount();
    }

    /**
     * The answer to a user query, one result per user found.
     */
    public static final class CUserQueryResp extends GeneratedMessage implements CUserQueryRespOrBuilder {

        /**
         * The shared empty reply, holding no results.
         */
        private static final CUserQueryResp defaultInstance = new CUserQueryResp(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * The only field. With no singular fields there is no bitField0_, and presence is just a
         * non-empty list.
         */
        private java.util.List<CUserQueryResult> results_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CUserQueryResp(final boolean noInit) {
        }

        private CUserQueryResp(final Builder builder) {
            super(builder);
        }

        public static CUserQueryResp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return User.internal_static_CUserQueryResp_descriptor;
        }

        /**
         * Parses the reply and, through readMessage, each nested result and each pair inside it.
         */
        public static CUserQueryResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CUserQueryResp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public java.util.List<CUserQueryResult> getResultsList() {
            // Returns the stored read-only list without another wrapper.
            return results_;
        }

        @Override
        public CUserQueryResult getResults(final int index) {
            return results_.get(index);
        }

        @Override
        public int getResultsCount() {
            return results_.size();
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return User.internal_static_CUserQueryResp_fieldAccessorTable;
        }

        private void initFields() {
            results_ = java.util.Collections.emptyList();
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
            // Each result goes out as tag 10, its cached size and its bytes, in list order.
            for (int i = 0; i < results_.size(); i++) {
                output.writeMessage(1, results_.get(i));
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
            // Example: one result of body size 8 costs 1 tag + 1 length + 8 = 10 bytes.
            for (int i = 0; i < results_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, results_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CUserQueryResp prototype) {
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

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CUserQueryRespOrBuilder {

            /**
             * The builder's only state besides unknown fields; it starts as the shared empty list.
             */
            private java.util.List<CUserQueryResult> results_ = java.util.Collections.emptyList();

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
                return User.internal_static_CUserQueryResp_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                // There is no bit field to reset, so only unknown fields and the list are cleared.
                results_ = java.util.Collections.emptyList();
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CUserQueryResp.getDescriptor();
            }

            @Override
            public CUserQueryResp getDefaultInstanceForType() {
                return CUserQueryResp.getDefaultInstance();
            }

            @Override
            public CUserQueryResp build() {
                final CUserQueryResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private CUserQueryResp buildParsed() throws InvalidProtocolBufferException {
                final CUserQueryResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CUserQueryResp buildPartial() {
                final CUserQueryResp result = new CUserQueryResp(this);
                // Shares the builder's list with the reply as a read-only wrapper; the builder
                // copies it before its next change.
                results_ = java.util.Collections.unmodifiableList(results_);
                result.results_ = results_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CUserQueryResp) {
                    return mergeFrom((CUserQueryResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CUserQueryResp other) {
                if (other == CUserQueryResp.getDefaultInstance()) {
                    return this;
                }
                // Appends other's results after this builder's. Results with the same uid stay
                // separate entries.
                if (!other.results_.isEmpty()) {
                    addAllResults(other.results_);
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
                        // Tag 10 is field 1 << 3 | 2. Each occurrence builds one result in a fresh
                        // sub-builder and appends it.
                        case 10: {
                            final CUserQueryResult.Builder subBuilder = CUserQueryResult.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addResults(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            /**
             * Copies the list when it is not yet an ArrayList, so a list shared with a built reply
             * is left unchanged.
             */
            private void ensureResultsIsMutable() {
                if (!(results_ instanceof java.util.ArrayList)) {
                    results_ = new java.util.ArrayList<CUserQueryResult>(results_);
                }
            }

            @Override
            public java.util.List<CUserQueryResult> getResultsList() {
                return java.util.Collections.unmodifiableList(results_);
            }

            @Override
            public CUserQueryResult getResults(final int index) {
                return results_.get(index);
            }

            @Override
            public int getResultsCount() {
                return results_.size();
            }

            /**
             * Rejects null, then replaces the result at an index that already exists.
             */
            public Builder setResults(final int index, final CUserQueryResult value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureResultsIsMutable();
                results_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Rejects null before the list is touched.
             */
            public Builder addResults(final CUserQueryResult value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureResultsIsMutable();
                results_.add(value);
                onChanged();
                return this;
            }

            /**
             * Appends the given results in iteration order.
             */
            public Builder addAllResults(final Iterable<? extends CUserQueryResult> values) {
                ensureResultsIsMutable();
                addAll(values, results_);
                onChanged();
                return this;
            }

            /**
             * Replaces the results with the empty list.
             */
            public Builder clearResults() {
                results_ = java.util.Collections.emptyList();
                onChanged();
                return this;
            }
        }
    }

    /**
     * Shared by CUserKickoutNotifyReq and its Builder for reading the two codes.
     */
    public interface CUserKickoutNotifyReqOrBuilder extends MessageOrBuilder {

        public boolean hasReason();

        public int getReason();

        public boolean hasFromSourceType();

        public int getFromSourceType();
    }

    /**
     * The notice that the account logged in elsewhere (kickout); from_source_type is the other client's type.
     */
    public static final class CUserKickoutNotifyReq extends GeneratedMessage implements CUserKickoutNotifyReqOrBuilder {

        /**
         * The shared empty notice, with both codes 0 and no bits set.
         */
        private static final CUserKickoutNotifyReq defaultInstance = new CUserKickoutNotifyReq(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Bit 0x1 marks reason and bit 0x2 marks fromSourceType.
         */
        private int bitField0_;
        /**
         * Both codes are unsigned 32-bit wire values held in ints.
         */
        private int reason_;
        private int fromSourceType_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CUserKickoutNotifyReq(final boolean noInit) {
        }

        private CUserKickoutNotifyReq(final Builder builder) {
            super(builder);
        }

        public static CUserKickoutNotifyReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return User.internal_static_CUserKickoutNotifyReq_descriptor;
        }

        /**
         * Tag loop then buildParsed. A notice with neither field gives zeros and false
         * has-methods.
         */
        public static CUserKickoutNotifyReq parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CUserKickoutNotifyReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasReason() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getReason() {
            // 0 when absent; hasReason separates that from a reason of 0 that was sent.
            return reason_;
        }

        @Override
        public boolean hasFromSourceType() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public int getFromSourceType() {
            return fromSourceType_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return User.internal_static_CUserKickoutNotifyReq_fieldAccessorTable;
        }

        private void initFields() {
            reason_ = 0;
            fromSourceType_ = 0;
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
            // Fills the size cache, then writes only the codes whose bits are set, reason first.
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, reason_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, fromSourceType_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: reason 2 and fromSourceType 1 each cost 1 tag byte + 1 value byte, 4 bytes
            // in total.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt32Size(1, reason_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt32Size(2, fromSourceType_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CUserKickoutNotifyReq prototype) {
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

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CUserKickoutNotifyReqOrBuilder {

            private int bitField0_;
            private int reason_ = 0;
            private int fromSourceType_ = 0;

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
                return User.internal_static_CUserKickoutNotifyReq_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                reason_ = 0;
                fromSourceType_ = 0;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CUserKickoutNotifyReq.getDescriptor();
            }

            @Override
            public CUserKickoutNotifyReq getDefaultInstanceForType() {
                return CUserKickoutNotifyReq.getDefaultInstance();
            }

            @Override
            public CUserKickoutNotifyReq build() {
                final CUserKickoutNotifyReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private CUserKickoutNotifyReq buildParsed() throws InvalidProtocolBufferException {
                final CUserKickoutNotifyReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CUserKickoutNotifyReq buildPartial() {
                // Copies both codes and their bits into the new notice.
                final CUserKickoutNotifyReq result = new CUserKickoutNotifyReq(this);
                result.reason_ = reason_;
                result.fromSourceType_ = fromSourceType_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CUserKickoutNotifyReq) {
                    return mergeFrom((CUserKickoutNotifyReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CUserKickoutNotifyReq other) {
                if (other == CUserKickoutNotifyReq.getDefaultInstance()) {
                    return this;
                }
                // Each code set in other overwrites the builder's code; unset codes are left as
                // they were.
                if (other.hasReason()) {
                    setReason(other.getReason());
                }
                if (other.hasFromSourceType()) {
                    setFromSourceType(other.getFromSourceType());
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
                        // Tag 8 is field 1 << 3 | varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            reason_ = input.readUInt32();
                            break;
                        }
                        // Tag 16 is field 2 << 3 | varint; the last occurrence wins.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            fromSourceType_ = input.readUInt32();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasReason() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public int getReason() {
                return reason_;
            }

            /**
             * Sets bit 0x1 for any int, including 0.
             */
            public Builder setReason(final int value) {
                bitField0_ |= 0x00000001;
                reason_ = value;
                onChanged();
                return this;
            }

            public Builder clearReason() {
                bitField0_ = bitField0_ & ~0x00000001;
                reason_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFromSourceType() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public int getFromSourceType() {
                return fromSourceType_;
            }

            /**
             * Sets bit 0x2 for any int, including 0.
             */
            public Builder setFromSourceType(final int value) {
                bitField0_ |= 0x00000002;
                fromSourceType_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears bit 0x2 and resets the code to 0.
             */
            public Builder clearFromSourceType() {
                bitField0_ = bitField0_ & ~0x00000002;
                fromSourceType_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Set once by the assigner below and returned by getDescriptor.
     */
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // The serialized description of all seven message types, passed unchanged to the runtime.
        // It must stay in step with the classes above, since the assigner picks message types out
        // of it by position.
        final String[] descriptorData = {
                "\012\012user.proto\"\333\001\012\015CUserLoginReq\022\021\012\011user_" +
                "self\030\001 \001(\011\022\014\012\004sign\030\002 \001(\011\022\017\012" +
                "\007version\030\003 \001(\011\022\014\012\004info\030\004 \001(\011\022" +
                "\014\012\004imei\030\005 \001(\011\022\014\012\004type\030\006 \001(\015" +
                "\022\017\012\007session\030\007 \001(\014\022\021\012\011rmsession\030" +
                "\010 \001(\014\022\027\012\017session_timeout\030\011 \001(\015\022\025" +
                "\012\015vcode_session\030\012 \001(\014\022\015\012\005vcode\030\013 \001" +
                "(\011\022\013\012\003ppu\030\014 \001(\011\"\035\012\016CUserLoginResp" +
                "\022\013\012\003uid\030\001 \001(\004\"^\012\015CUserQueryReq\022\014\012" +
                "\004uids\030\001 \003(\004\022\016\012\006fields\030\002 \003(\015\022" +
                "\014\012\004type\030\003 \001(\015\022\020\012\010accounts\030\004 \003" +
                "(\011\022\017\012\007session\030\005 \001(\014\".\012\016CUserInfoValu" +
                "e\022\015\012\005field\030\001 \001(\015\022\015\012\005value\030\002 " +
                "\001(\011\"@\012\020CUserQueryResult\022\013\012\003uid\030\001 \001(\004" +
                "\022\037\012\006values\030\002 \003(\0132\017.CUserInfoValue\"4\012\016" +
                "CUserQueryResp\022\"\012\007results\030\001 \003(\0132\021.CUserQueryR" +
                "esult\"A\012\025CUserKickoutNotifyReq\022\016\012\006reason\030\001 \001" +
                "(\015\022\030\012\020from_source_type\030\002 \001(\015"
        };
        // Called back by the runtime with the built file descriptor, to fill the fourteen static
        // fields.
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                // Must come first, because each line below reads the descriptor back through
                // getDescriptor().
                descriptor = root;
                // Indexes 0 to 6 follow the order of the message types in descriptorData, and each
                // index is paired with the class that reads it. Reordering them there would attach
                // the wrong descriptor.
                internal_static_CUserLoginReq_descriptor = getDescriptor().getMessageTypes().get(0);
                // The twelve names line up in order with the descriptor's fields and lead to the
                // has, get and set methods by reflection. For example, "VcodeSession" leads to
                // getVcodeSession.
                internal_static_CUserLoginReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CUserLoginReq_descriptor,
                        new String[] { "UserSelf", "Sign", "Version", "Info", "Imei", "Type", "Session", "Rmsession", "SessionTimeout", "VcodeSession", "Vcode", "Ppu" }, CUserLoginReq.class, CUserLoginReq.Builder.class);
                internal_static_CUserLoginResp_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_CUserLoginResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CUserLoginResp_descriptor,
                        new String[] { "Uid" }, CUserLoginResp.class, CUserLoginResp.Builder.class);
                internal_static_CUserQueryReq_descriptor = getDescriptor().getMessageTypes().get(2);
                // For repeated fields such as "Uids", reflection uses the list, index and count
                // accessors instead of a has-method.
                internal_static_CUserQueryReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CUserQueryReq_descriptor,
                        new String[] { "Uids", "Fields", "Type", "Accounts", "Session" }, CUserQueryReq.class, CUserQueryReq.Builder.class);
                internal_static_CUserInfoValue_descriptor = getDescriptor().getMessageTypes().get(3);
                internal_static_CUserInfoValue_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CUserInfoValue_descriptor,
                        new String[] { "Field", "Value" }, CUserInfoValue.class, CUserInfoValue.Builder.class);
                internal_static_CUserQueryResult_descriptor = getDescriptor().getMessageTypes().get(4);
                // "Values" is a repeated message field, so reflective access goes through
                // getValuesList and addValues with CUserInfoValue elements.
                internal_static_CUserQueryResult_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CUserQueryResult_descriptor,
                        new String[] { "Uid", "Values" }, CUserQueryResult.class, CUserQueryResult.Builder.class);
                internal_static_CUserQueryResp_descriptor = getDescriptor().getMessageTypes().get(5);
                internal_static_CUserQueryResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CUserQueryResp_descriptor,
                        new String[] { "Results" }, CUserQueryResp.class, CUserQueryResp.Builder.class);
                internal_static_CUserKickoutNotifyReq_descriptor = getDescriptor().getMessageTypes().get(6);
                // Names for the two codes of the notice, matched in order to its fields 1 and 2.
                internal_static_CUserKickoutNotifyReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CUserKickoutNotifyReq_descriptor,
                        new String[] { "Reason", "FromSourceType" }, CUserKickoutNotifyReq.class, CUserKickoutNotifyReq.Builder.class);
                // Returning null registers no extensions, and none of the seven messages declares
                // any.
                return null;
            }
        };
        // The empty dependency array means user.proto imports no other file. The runtime parses
        // descriptorData, links the nested message references, then calls the assigner.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
    }
}
