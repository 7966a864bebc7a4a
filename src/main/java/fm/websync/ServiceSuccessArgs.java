package fm.websync;

import fm.Holder;

public class ServiceSuccessArgs extends BaseSuccessArgs
{
	String __channel;
	byte[] __dataBytes;
	String __dataJson;

	/**
	 * Gets the channel path.
	 * @return String
	 */
	public String getChannel()
	{
		return __channel;
	}

	/**
	 * Gets the binary data associated with the request.
	 * @return byte[] array
	 * @throws	Exception	
	 */
	public byte[] getDataBytes() throws Exception
	{
		// Bytes and JSON hold the same payload in two forms. The bytes are decoded from the JSON
		// string on first use and cached here, so later calls skip decoding.
		byte[] bytes = __dataBytes;
		String json = __dataJson;
		// If neither form is set, this returns null.
		if (bytes == null)
		{
			if (json != null)
			{
				{
					// decode the JSON string as base64 and cache the result
					Holder<byte[]> dataBytesHolder = new Holder<byte[]>(bytes);
					Crypto.tryBase64Decode(fm.Serializer.deserializeString(json), dataBytesHolder);
					bytes = dataBytesHolder.getValue();
					
					__dataBytes = bytes;
					}
			}
		}
		return bytes;
	}

	/**
	 * Gets the non-binary data associated with the request.
	 * @return String
	 */
	public String getDataJson()
	{
		String json = __dataJson;
		byte[] bytes = __dataBytes;

		// The JSON form is built by base64-encoding the bytes into a JSON string, then cached.
		if (json == null)
		{
			if (bytes != null)
			{
				json = fm.Serializer.serializeString(Crypto.base64Encode(bytes));
				__dataJson = json;
			}
		}
		return json;
	}

	/**
	 * Gets whether the request data is binary.
	 * @return boolean
	 * @throws	Exception 	
	 */
	public boolean getIsBinary() throws Exception
	{
		// If no bytes are cached, this decodes the JSON form first, so it can return true when
		// only the JSON was set.
		return (getDataBytes() != null);
	}

	/**
	 * Gets the request tag.
	 * @return String
	 * @throws	Exception 	
	 */
	public String getTag() throws Exception
	{
		// The tag is stored as a JSON string under the "fm.tag" extension.
		return fm.Serializer.deserializeString(super.getExtensionValueJson("fm.tag"));
	}

	public ServiceSuccessArgs()
	{
	}
}
