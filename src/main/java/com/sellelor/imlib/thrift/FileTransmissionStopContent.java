/*
 * Defines a Thrift struct carrying two task identifiers, a file name, a file size and a one-byte
 * flag, with all five fields marked required in its metadata. Data moves in and out through read
 * and write, which pick either a standard (field-tagged) or a tuple (positional) scheme from the
 * static schemes map by the protocol's scheme class. Whether the four primitive fields are set is
 * tracked in one shared bitfield, while the string counts as set when it is non-null. Setters,
 * clear, the copy constructor, compareTo and both schemes all read or write that bitfield. Java
 * serialization goes through the same Thrift path using the compact protocol.
 */
package com.sellelor.imlib.thrift;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

@SuppressWarnings({"rawtypes", "unchecked"}) public class FileTransmissionStopContent
	implements Serializable, Cloneable, Comparable<FileTransmissionStopContent>, TBase<FileTransmissionStopContent, FileTransmissionStopContent._Fields>
{
	// Struct and field descriptors used by the standard writer; each TField pairs the wire name
	// with a Thrift type code (10 is i64, 11 string, 3 byte) and the field id that the reader's
	// switch matches on.
	private static final TStruct STRUCT_DESC = new TStruct("FileTransmissionStopContent");

	private static final TField SEND_TASK_ID_FIELD_DESC = new TField("sendTaskId", (byte)10, (short)1);

	private static final TField RECEIVE_TASK_ID_FIELD_DESC = new TField("receiveTaskId", (byte)10, (short)2);

	private static final TField FILE_NAME_FIELD_DESC = new TField("fileName", (byte)11, (short)3);

	private static final TField FILE_SIZE_FIELD_DESC = new TField("fileSize", (byte)10, (short)4);

	private static final TField FLAG_FIELD_DESC = new TField("flag", (byte)3, (short)5);

	// Maps a scheme class to its factory; read and write look up the entry with the protocol's
	// getScheme(), so only the two scheme classes registered in the static block below are served.
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();

	public long sendTaskId;

	public long receiveTaskId;

	// Unlike the other fields, this one has no isset bit: a null value means unset, and validate
	// rejects null before any standard write.
	public String fileName;

	public long fileSize;

	public byte flag;
	// Bit positions inside __isset_bitfield; the accessor methods use the literal indexes 0 to 3,
	// which must stay in step with these constants.
	private static final int __SENDTASKID_ISSET_ID = 0;
	private static final int __RECEIVETASKID_ISSET_ID = 1;
	private static final int __FILESIZE_ISSET_ID = 2;
	private static final int __FLAG_ISSET_ID = 3;
	// One bit per primitive field, set by setters and readers and cleared by the unset methods and
	// clear(). A primitive holding 0 with its bit cleared cannot be told apart from a set 0 by
	// value alone, so isSet and compareTo consult the bit.
	private byte __isset_bitfield = 0;
	public static final Map<_Fields, FieldMetaData> metaDataMap;

	static
	{
		schemes.put(StandardScheme.class, new FileTransmissionStopContentStandardSchemeFactory());
		schemes.put(TupleScheme.class, new FileTransmissionStopContentTupleSchemeFactory());

		// Requirement type 1 is Thrift's REQUIRED for every entry; the unmodifiable map is then
		// registered with FieldMetaData so it can later be fetched by this class.
		Map tmpMap = new EnumMap(_Fields.class);
		tmpMap.put(_Fields.SEND_TASK_ID, new FieldMetaData("sendTaskId", (byte)1, new FieldValueMetaData((byte)10)));

		tmpMap.put(_Fields.RECEIVE_TASK_ID, new FieldMetaData("receiveTaskId", (byte)1, new FieldValueMetaData((byte)10)));

		tmpMap.put(_Fields.FILE_NAME, new FieldMetaData("fileName", (byte)1, new FieldValueMetaData((byte)11)));

		tmpMap.put(_Fields.FILE_SIZE, new FieldMetaData("fileSize", (byte)1, new FieldValueMetaData((byte)10)));

		tmpMap.put(_Fields.FLAG, new FieldMetaData("flag", (byte)1, new FieldValueMetaData((byte)3)));

		metaDataMap = Collections.unmodifiableMap(tmpMap);

		FieldMetaData.addStructMetaDataMap(FileTransmissionStopContent.class, metaDataMap);
	}

    public FileTransmissionStopContent()
    {
    }

    // Marks all four primitive bits as set; fileName counts as set only if the argument is
    // non-null.
    public FileTransmissionStopContent(long sendTaskId, long receiveTaskId, String fileName, long fileSize, byte flag)
    {
		this();
		this.sendTaskId = sendTaskId;
		setSendTaskIdIsSet(true);
		this.receiveTaskId = receiveTaskId;
		setReceiveTaskIdIsSet(true);
		this.fileName = fileName;
		this.fileSize = fileSize;
		setFileSizeIsSet(true);
		this.flag = flag;
		setFlagIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public FileTransmissionStopContent(FileTransmissionStopContent other)
    {
		// Copying the whole bitfield carries over which primitives were set; the String is shared
		// by reference, which is enough because strings are immutable.
		__isset_bitfield = other.__isset_bitfield;
		sendTaskId = other.sendTaskId;
		receiveTaskId = other.receiveTaskId;
		if (other.isSetFileName())
			fileName = other.fileName;

		fileSize = other.fileSize;
		flag = other.flag;
    }
    
    public FileTransmissionStopContent deepCopy()
    {
		return new FileTransmissionStopContent(this);
    }
    
    // Restores the state of a freshly built instance: zero values, all bits cleared and fileName
    // null, so validate fails until a name is set again.
    public void clear()
    {
		setSendTaskIdIsSet(false);
		sendTaskId = 0L;
		setReceiveTaskIdIsSet(false);
		receiveTaskId = 0L;
		fileName = null;
		setFileSizeIsSet(false);
		fileSize = 0L;
		setFlagIsSet(false);
		flag = 0;
    }
    
    public long getSendTaskId()
    {
		return sendTaskId;
    }
    
    // Setters return this so calls can be chained, e.g. new
    // FileTransmissionStopContent().setSendTaskId(7).setFlag((byte)1).
    public FileTransmissionStopContent setSendTaskId(long sendTaskId)
    {
		this.sendTaskId = sendTaskId;
		setSendTaskIdIsSet(true);
		return this;
    }
    
    // Clears only the presence bit; the stored value stays, so getSendTaskId still returns it
    // while isSetSendTaskId reports false.
    public void unsetSendTaskId()
    {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, 0);
    }
    
    /** Returns true if field sendTaskId is set (has been assigned a value) and false otherwise */
    public boolean isSetSendTaskId()
    {
		return EncodingUtils.testBit(__isset_bitfield, 0);
    }
    
    public void setSendTaskIdIsSet(boolean value)
    {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 0, value);
    }
    
    public long getReceiveTaskId()
    {
		return receiveTaskId;
    }
    
    public FileTransmissionStopContent setReceiveTaskId(long receiveTaskId)
    {
		this.receiveTaskId = receiveTaskId;
		setReceiveTaskIdIsSet(true);
		return this;
    }
    
    public void unsetReceiveTaskId()
    {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, 1);
    }
    
    /** Returns true if field receiveTaskId is set (has been assigned a value) and false otherwise */
    public boolean isSetReceiveTaskId()
    {
		return EncodingUtils.testBit(__isset_bitfield, 1);
    }
    
    public void setReceiveTaskIdIsSet(boolean value)
    {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 1, value);
    }
    
    public String getFileName()
    {
		return fileName;
    }
    
    public FileTransmissionStopContent setFileName(String fileName)
    {
		this.fileName = fileName;
		return this;
    }
    
    public void unsetFileName()
    {
		fileName = null;
    }
    
    /** Returns true if field fileName is set (has been assigned a value) and false otherwise */
    public boolean isSetFileName()
    {
		return fileName != null;
    }
    
    // Passing true has no effect because presence follows from the value being non-null; only
    // false changes anything, by clearing the name.
    public void setFileNameIsSet(boolean value)
    {
		if (!value)
			fileName = null; 
    }
    
    public long getFileSize()
    {
		return fileSize;
    }
    
    public FileTransmissionStopContent setFileSize(long fileSize)
    {
		this.fileSize = fileSize;
		setFileSizeIsSet(true);
		return this;
    }
    
    public void unsetFileSize()
    {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, 2);
    }
    
    /** Returns true if field fileSize is set (has been assigned a value) and false otherwise */
    public boolean isSetFileSize()
    {
		return EncodingUtils.testBit(__isset_bitfield, 2);
    }
    
    public void setFileSizeIsSet(boolean value)
    {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 2, value);
    }
    
    public byte getFlag()
    {
		return flag;
    }
    
    public FileTransmissionStopContent setFlag(byte flag)
    {
		this.flag = flag;
		setFlagIsSet(true);
		return this;
    }
    
    public void unsetFlag()
    {
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, 3);
    }
    
    /** Returns true if field flag is set (has been assigned a value) and false otherwise */
    public boolean isSetFlag()
    {
		return EncodingUtils.testBit(__isset_bitfield, 3);
    }
    
    public void setFlagIsSet(boolean value)
    {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 3, value);
    }
    
    // A null value unsets the field; otherwise the value must already be the matching boxed type,
    // so passing an Integer for SEND_TASK_ID, for example, throws ClassCastException at the cast.
    public void setFieldValue(_Fields field, Object value)
    {
		switch (field)
		{
			case SEND_TASK_ID:
				if (value == null)
					unsetSendTaskId();
				else
					setSendTaskId((Long)value);
				return;
			case RECEIVE_TASK_ID:
				if (value == null)
					unsetReceiveTaskId();
				else
					setReceiveTaskId((Long)value);
				return;
			case FILE_NAME:
				if (value == null)
					unsetFileName();
				else
					setFileName((String)value);
				return;
			case FILE_SIZE:
				if (value == null)
					unsetFileSize();
				else
					setFileSize((Long)value);
				return;
			case FLAG:
				if (value == null)
					unsetFlag();
				else
					setFlag((Byte)value);
				return;
		}
    }
    
    // Primitives come back boxed and are returned even when their bit is clear, e.g. 0L for an
    // unset fileSize.
    public Object getFieldValue(_Fields field)
    {
	    switch (field) {
	      case SEND_TASK_ID:
	        return Long.valueOf(getSendTaskId());
	    case RECEIVE_TASK_ID:
	        return Long.valueOf(getReceiveTaskId());
	    case FILE_NAME:
	        return getFileName();
	    case FILE_SIZE:
	        return Long.valueOf(getFileSize());
	    case FLAG:
	        return Byte.valueOf(getFlag());
	    }
	    throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field)
    {
	    if (field == null)
	    {
	      throw new IllegalArgumentException();
	    }

	    switch (field)
	    {
	      case SEND_TASK_ID:
	        return isSetSendTaskId();
	    case RECEIVE_TASK_ID:
	        return isSetReceiveTaskId();
	    case FILE_NAME:
	        return isSetFileName();
	    case FILE_SIZE:
	        return isSetFileSize();
	    case FLAG:
	        return isSetFlag();
	    }
	    throw new IllegalStateException();
    }

    public boolean equals(Object that)
    {
		if (that == null)
			return false;
		if ((that instanceof FileTransmissionStopContent))
			return equals((FileTransmissionStopContent)that);
		return false;
    }
    
    // The four primitives are compared by value alone, ignoring their isset bits, so an unset
    // field holding 0 equals a set field holding 0; fileName must be null on both sides or equal
    // strings.
    public boolean equals(FileTransmissionStopContent that)
    {
		if (that == null)
			return false;

		if (this.sendTaskId != that.sendTaskId)
			return false;

		if (this.receiveTaskId != that.receiveTaskId)
			return false;

		boolean this_present_fileName = isSetFileName();
		boolean that_present_fileName = that.isSetFileName();
		if (this_present_fileName || that_present_fileName)
		{
			if (!this_present_fileName || !that_present_fileName)
				return false;
			if (!this.fileName.equals(that.fileName))
				return false;
		}

		if (this.fileSize != that.fileSize)
			return false;

		if (this.flag != that.flag)
			return false;

		return true;
    }
    
    // Each primitive adds a fixed true marker and its value, while fileName adds its presence flag
    // and, only when present, the string; this mirrors equals, so equal structs hash alike.
    public int hashCode()
    {
		List<Object> list = new ArrayList();

		list.add(Boolean.valueOf(true));
		list.add(Long.valueOf(this.sendTaskId));

		list.add(Boolean.valueOf(true));
		list.add(Long.valueOf(this.receiveTaskId));

		boolean present_fileName = isSetFileName();
		list.add(Boolean.valueOf(present_fileName));
		if (present_fileName)
			list.add(this.fileName);

		list.add(Boolean.valueOf(true));
		list.add(Long.valueOf(this.fileSize));

		list.add(Boolean.valueOf(true));
		list.add(Byte.valueOf(this.flag));

		return list.hashCode();
    }
    
    // Fields are compared in id order. For each, an unset field sorts before a set one (false
    // before true), and the values are compared only when both are set. For example, if this has
    // sendTaskId set to 5 and other has it unset, the result is positive without looking at later
    // fields.
    public int compareTo(FileTransmissionStopContent other)
    {
		// The parameter type admits subclass instances, so differing runtime classes are ordered
		// by class name before any field is examined.
		if (!getClass().equals(other.getClass()))
		{
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;

		lastComparison = Boolean.valueOf(isSetSendTaskId()).compareTo(Boolean.valueOf(other.isSetSendTaskId()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetSendTaskId()) {
			lastComparison = TBaseHelper.compareTo(this.sendTaskId, other.sendTaskId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetReceiveTaskId()).compareTo(Boolean.valueOf(other.isSetReceiveTaskId()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetReceiveTaskId()) {
			lastComparison = TBaseHelper.compareTo(this.receiveTaskId, other.receiveTaskId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFileName()).compareTo(Boolean.valueOf(other.isSetFileName()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFileName()) {
			lastComparison = TBaseHelper.compareTo(this.fileName, other.fileName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFileSize()).compareTo(Boolean.valueOf(other.isSetFileSize()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFileSize()) {
			lastComparison = TBaseHelper.compareTo(this.fileSize, other.fileSize);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFlag()).compareTo(Boolean.valueOf(other.isSetFlag()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFlag()) {
			lastComparison = TBaseHelper.compareTo(this.flag, other.flag);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
    }
    
    // Returns null for any id outside 1 to 5.
    public _Fields fieldForId(int fieldId)
    {
		return _Fields.findByThriftId(fieldId);
    }
    
    public void read(TProtocol iprot)
	throws TException
    {
		// The protocol reports which scheme class it wants: a TTupleProtocol selects the tuple
		// scheme, while the binary and compact protocols select the standard one.
		schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }
    
    public void write(TProtocol oprot)
	throws TException
    {
		schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    // Prints every field regardless of its isset bit, so an unset primitive shows as its current
    // value.
    public String toString()
    {
		StringBuilder sb = new StringBuilder("FileTransmissionStopContent(");

		sb.append("sendTaskId:");
		sb.append(this.sendTaskId);
		sb.append(", ");
		sb.append("receiveTaskId:");
		sb.append(this.receiveTaskId);
		sb.append(", ");
		sb.append("fileName:");
		if (this.fileName == null)
			sb.append("null");
		else {
			sb.append(this.fileName);
		}
		sb.append(", ");
		sb.append("fileSize:");
		sb.append(this.fileSize);
		sb.append(", ");
		sb.append("flag:");
		sb.append(this.flag);
		sb.append(")");
		return sb.toString();
    }
    
    // Only fileName is checked here; the required primitives are checked by the standard reader
    // through their bits.
    public void validate()
	throws TException
    {
		if (this.fileName == null)
			throw new TProtocolException("Required field 'fileName' was not present! Struct: " + toString());
    }
    
    // Java serialization writes the struct as a compact-protocol stream, which uses the standard
    // scheme; a null fileName makes validate throw, and that surfaces here as an IOException.
    private void writeObject(ObjectOutputStream out)
	throws IOException
    {
		try
		{
			write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
		} catch (TException te) {
			throw new IOException(te);
		}
    }
    
    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
		try
		{
			// Clears the presence bits before reading, so the required-field checks at the end of
			// the standard read see only fields found in this stream.
			this.__isset_bitfield = 0;
			read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
		} catch (TException te) {
			throw new IOException(te);
		}
    }

	private static class FileTransmissionStopContentStandardScheme extends StandardScheme<FileTransmissionStopContent>
    {
		/**
		 * Reads tagged fields until a STOP field (type 0), dispatching on the field id. A known id
		 * with an unexpected type, or an unknown id, is skipped so the stream stays aligned.
		 * Fields may arrive in any order, and a repeated id overwrites the earlier value.
		 */
		public void read(TProtocol iprot, FileTransmissionStopContent struct)
		    throws TException
		{
			iprot.readStructBegin();
			while (true)
			{
				TField schemeField = iprot.readFieldBegin();
				if (schemeField.type == 0) {
					break;
				}
				switch (schemeField.id) {
				    case 1:
				        if (schemeField.type == 10) {
				            struct.sendTaskId = iprot.readI64();
				            struct.setSendTaskIdIsSet(true);
				        } else {
				            TProtocolUtil.skip(iprot, schemeField.type);
				        }
				        break;
				    case 2:
				        if (schemeField.type == 10) {
				            struct.receiveTaskId = iprot.readI64();
				            struct.setReceiveTaskIdIsSet(true);
				        } else {
				            TProtocolUtil.skip(iprot, schemeField.type);
				        }
				        break;
				    case 3:
				        if (schemeField.type == 11) {
				            struct.fileName = iprot.readString();
				            struct.setFileNameIsSet(true);
				        } else {
				            TProtocolUtil.skip(iprot, schemeField.type);
				        }
				        break;
				    case 4:
				        if (schemeField.type == 10) {
				            struct.fileSize = iprot.readI64();
				            struct.setFileSizeIsSet(true);
				        } else {
				            TProtocolUtil.skip(iprot, schemeField.type);
				        }
				        break;
				    case 5:
				        if (schemeField.type == 3) {
				            struct.flag = iprot.readByte();
				            struct.setFlagIsSet(true);
				        } else {
				            TProtocolUtil.skip(iprot, schemeField.type);
				        }
				        break;
				    default:
				        TProtocolUtil.skip(iprot, schemeField.type);
				}

				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			// After the stop marker, each required primitive must have had its bit set during this
			// read; fileName is checked by the validate call that follows.
			if (!struct.isSetSendTaskId())
			{
				throw new TProtocolException("Required field 'sendTaskId' was not found in serialized data! Struct: " + toString());
			}
			if (!struct.isSetReceiveTaskId())
			{
				throw new TProtocolException("Required field 'receiveTaskId' was not found in serialized data! Struct: " + toString());
			}
			if (!struct.isSetFileSize())
			{
				throw new TProtocolException("Required field 'fileSize' was not found in serialized data! Struct: " + toString());
			}
			if (!struct.isSetFlag())
			{
				throw new TProtocolException("Required field 'flag' was not found in serialized data! Struct: " + toString());
			}
			struct.validate();
		}
    
		public void write(TProtocol oprot, FileTransmissionStopContent struct)
		throws TException
		{
			// Validation runs before anything is written, so a null fileName fails without
			// emitting partial output.
			struct.validate();

			oprot.writeStructBegin(FileTransmissionStopContent.STRUCT_DESC);
			oprot.writeFieldBegin(FileTransmissionStopContent.SEND_TASK_ID_FIELD_DESC);
			oprot.writeI64(struct.sendTaskId);
			oprot.writeFieldEnd();
			oprot.writeFieldBegin(FileTransmissionStopContent.RECEIVE_TASK_ID_FIELD_DESC);
			oprot.writeI64(struct.receiveTaskId);
			oprot.writeFieldEnd();
			if (struct.fileName != null) {
				oprot.writeFieldBegin(FileTransmissionStopContent.FILE_NAME_FIELD_DESC);
				oprot.writeString(struct.fileName);
				oprot.writeFieldEnd();
			}
			oprot.writeFieldBegin(FileTransmissionStopContent.FILE_SIZE_FIELD_DESC);
			oprot.writeI64(struct.fileSize);
			oprot.writeFieldEnd();
			oprot.writeFieldBegin(FileTransmissionStopContent.FLAG_FIELD_DESC);
			oprot.writeByte(struct.flag);
			oprot.writeFieldEnd();
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
    }

	private static class FileTransmissionStopContentStandardSchemeFactory implements SchemeFactory
    {
		public FileTransmissionStopContent.FileTransmissionStopContentStandardScheme getScheme()
		{
			return new FileTransmissionStopContent.FileTransmissionStopContentStandardScheme();
		}
    }

	// Positional encoding with no field ids, no stop marker and no optional-field bitset: both
	// sides must write and read all five values in exactly this order.
	private static class FileTransmissionStopContentTupleScheme extends TupleScheme<FileTransmissionStopContent>
    {
		public void write(TProtocol prot, FileTransmissionStopContent struct)
		throws TException
		{
			TTupleProtocol oprot = (TTupleProtocol)prot;
			oprot.writeI64(struct.sendTaskId);
			oprot.writeI64(struct.receiveTaskId);
			oprot.writeString(struct.fileName);
			oprot.writeI64(struct.fileSize);
			oprot.writeByte(struct.flag);
		}
    
		/**
		 * Each bit is set directly as its value is read, and no required-field check or validate
		 * call follows.
		 */
		public void read(TProtocol prot, FileTransmissionStopContent struct)
		throws TException
		{
			TTupleProtocol iprot = (TTupleProtocol)prot;
			struct.sendTaskId = iprot.readI64();
			struct.setSendTaskIdIsSet(true);
			struct.receiveTaskId = iprot.readI64();
			struct.setReceiveTaskIdIsSet(true);
			struct.fileName = iprot.readString();
			struct.setFileNameIsSet(true);
			struct.fileSize = iprot.readI64();
			struct.setFileSizeIsSet(true);
			struct.flag = iprot.readByte();
			struct.setFlagIsSet(true);
		}
    }

	private static class FileTransmissionStopContentTupleSchemeFactory implements SchemeFactory
    {
		public FileTransmissionStopContent.FileTransmissionStopContentTupleScheme getScheme()
		{
			return new FileTransmissionStopContent.FileTransmissionStopContentTupleScheme();
		}
    }
    
    // Maps each field to its Thrift id and wire name; findByThriftId serves id lookups and
    // findByName serves name lookups.
    public static enum _Fields implements TFieldIdEnum
    {
		SEND_TASK_ID((short)1, "sendTaskId"), RECEIVE_TASK_ID((short)2, "receiveTaskId"), FILE_NAME((short)3, "fileName"), FILE_SIZE((short)4, "fileSize"), FLAG((short)5, "flag");

		private static final Map<String, _Fields> byName = new HashMap();
		private final short _thriftId;

		private final String _fieldName;

		/**
		 * Fills byName once, when the enum class initializes, with every constant keyed by its
		 * wire name, e.g. "fileSize" to FILE_SIZE.
		 */
		static
		{
			Iterator localIterator = EnumSet.allOf(_Fields.class).iterator();
			while (localIterator.hasNext())
			{
				_Fields field = (_Fields)localIterator.next();
				byName.put(field.getFieldName(), field);
			}
		}
    
		public static _Fields findByThriftId(int fieldId)
		{
			switch (fieldId) {
			case 1:
				return SEND_TASK_ID;
			case 2:
				return RECEIVE_TASK_ID;
			case 3:
				return FILE_NAME;
			case 4:
				return FILE_SIZE;
			case 5:
				return FLAG;
			}
			return null;
		}
    
		/**
		 * For example, id 6 throws IllegalArgumentException with the message "Field 6 doesn't
		 * exist!".
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId)
		{
			_Fields fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
			return fields;
		}
    
		public static _Fields findByName(String name)
		{
			return byName.get(name);
		}
    
		private _Fields(short thriftId, String fieldName)
	    {
			this._thriftId = thriftId;
			this._fieldName = fieldName;
	    }

		public short getThriftFieldId()
	    {
			return this._thriftId;
	    }

		public String getFieldName()
	    {
			return this._fieldName;
	    }
    }
}
