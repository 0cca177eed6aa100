/*
 * Mutable holder for one channel's name, image and id strings. Each field is null until its setter
 * runs, and no setter checks its value.
 */
package bts.dev.hdvietandroid.object;

public class ChannelTV {

	private String channelName, channelImage, channelId;

	public void setChannelName(String _channelName) {
		this.channelName = _channelName;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelImage(String _channelImage) {
		this.channelImage = _channelImage;
	}

	public String getChannelImage() {
		return channelImage;
	}

	public void setChannelId(String _id) {
		this.channelId = _id;
	}

	public String getChannelId() {
		return channelId;
	}
}
