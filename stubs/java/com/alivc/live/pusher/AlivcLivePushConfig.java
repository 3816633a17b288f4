// Stand-in for the Alibaba Cloud live push SDK's settings (com.alivc.live): keeps what it is given.
package com.alivc.live.pusher;

/**
 * Only stores each value: there are no getters and no preset defaults here, while the SDK's config
 * offers getters and starts from defaults.
 */
public class AlivcLivePushConfig {
	private AlivcResolutionEnum resolution;
	private boolean autoFocus;
	private AlivcQualityModeEnum qualityMode;
	private boolean enableBitrateControl;
	private int initialVideoBitrate;
	private int targetVideoBitrate;
	private int minVideoBitrate;
	private AlivcEncodeModeEnum videoEncodeMode;
	private boolean enableAutoResolution;
	private AlivcLivePushCameraTypeEnum cameraType;
	private AlivcAudioSampleRateEnum audioSampleRate;
	private AlivcFpsEnum fps;
	private AlivcFpsEnum minFps;
	private AlivcAudioChannelEnum audioChannels;
	private AlivcVideoEncodeGopEnum videoEncodeGop;
	private AlivcAudioAACProfileEnum audioProfile;
	private AlivcPreviewDisplayMode previewDisplayMode;
	private int connectRetryCount;
	private AlivcBeautyLevelEnum beautyLevel;
	private AlivcPreviewOrientationEnum previewOrientation;
	private String pausePushImage;
	private String networkPoorPushImage;
	private boolean audioOnly;
	private boolean previewMirror;
	private boolean pushMirror;
	private boolean beautyOn;

	public void setResolution(AlivcResolutionEnum resolution) { this.resolution = resolution; }
	public void setAutoFocus(boolean autoFocus) { this.autoFocus = autoFocus; }
	public void setQualityMode(AlivcQualityModeEnum qualityMode) { this.qualityMode = qualityMode; }
	public void setEnableBitrateControl(boolean enable) { this.enableBitrateControl = enable; }
	public void setInitialVideoBitrate(int bitrate) { this.initialVideoBitrate = bitrate; }
	public void setTargetVideoBitrate(int bitrate) { this.targetVideoBitrate = bitrate; }
	public void setMinVideoBitrate(int bitrate) { this.minVideoBitrate = bitrate; }
	public void setVideoEncodeMode(AlivcEncodeModeEnum mode) { this.videoEncodeMode = mode; }
	public void setEnableAutoResolution(boolean enable) { this.enableAutoResolution = enable; }
	public void setCameraType(AlivcLivePushCameraTypeEnum cameraType) { this.cameraType = cameraType; }
	public void setAudioSamepleRate(AlivcAudioSampleRateEnum rate) { this.audioSampleRate = rate; }
	public void setFps(AlivcFpsEnum fps) { this.fps = fps; }
	public void setMinFps(AlivcFpsEnum fps) { this.minFps = fps; }
	public void setAudioChannels(AlivcAudioChannelEnum channels) { this.audioChannels = channels; }
	public void setVideoEncodeGop(AlivcVideoEncodeGopEnum gop) { this.videoEncodeGop = gop; }
	public void setAudioProfile(AlivcAudioAACProfileEnum profile) { this.audioProfile = profile; }
	public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) { this.previewDisplayMode = mode; }
	public void setConnectRetryCount(int count) { this.connectRetryCount = count; }
	public void setBeautyLevel(AlivcBeautyLevelEnum level) { this.beautyLevel = level; }
	public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) { this.previewOrientation = orientation; }
	public void setPausePushImage(String path) { this.pausePushImage = path; }
	public void setNetworkPoorPushImage(String path) { this.networkPoorPushImage = path; }
	public void setAudioOnly(boolean audioOnly) { this.audioOnly = audioOnly; }
	public void setPreviewMirror(boolean mirror) { this.previewMirror = mirror; }
	public void setPushMirror(boolean mirror) { this.pushMirror = mirror; }
	public void setBeautyOn(boolean on) { this.beautyOn = on; }
}
