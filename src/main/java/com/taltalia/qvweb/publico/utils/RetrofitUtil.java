/*
 * Builds Retrofit service proxies for device CGI, user authentication and alarm endpoints, and
 * caches them in static maps so that each base URL gets one proxy. The Observable getters wrap the
 * matching getDirect method: they run it on the io scheduler, then emit the proxy and complete, or
 * report an error code through EmitterUtils when it returns null. The getDirect methods derive a
 * base URL and a cache key, look the key up under a lock, and build a proxy only on a miss. They
 * build it with one of the factory methods below, each pairing an XML or Gson converter with a
 * particular OkHttpUtil client.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.DeviceJsonApi;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public abstract class RetrofitUtil {

	/**
	 * Proxy caches keyed by base URL or address. Each is read and written only while holding a
	 * lock: deviceApiMap and userApiMap lock on the map itself, the other three on the class
	 * monitor of their static synchronized getters.
	 */
	private static final Map<String, DeviceApi> deviceApiMap = new HashMap<>();
	private static final Map<String, DeviceJsonApi> deviceJsonApiMap = new HashMap<>();
	private static final Map<String, UserApi> userApiMap = new HashMap<>();
	private static final Map<String, UserJsonApi> userJsonApiMap = new HashMap<>();
	private static final Map<String, AlarmApi> alarmApiMap = new HashMap<>();

	/**
	 * The lookup waits until subscription, so a bad port shows up as onError with code -10000
	 * rather than as a null. Subscription and delivery both happen on io threads, so callers must
	 * switch schedulers before touching UI.
	 */
	public static Observable<DeviceJsonApi> getDeviceJsonApi(final QvDevice device){

		return Observable.create(new ObservableOnSubscribe<DeviceJsonApi>() {
					@Override
					public void subscribe(ObservableEmitter<DeviceJsonApi> emitter) throws Exception {
						final DeviceJsonApi deviceJsonApi = getDirectDeviceJsonApi(device);
						if(deviceJsonApi == null){
							EmitterUtils.onError(emitter, -10000);
						}else{
							emitter.onNext(deviceJsonApi);
							emitter.onComplete();
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io());
	}

	/**
	 * Defaults to the proxy whose client logs request details.
	 */
	public static Observable<DeviceApi> getDeviceApi(final QvDevice device){
		return getDeviceApi(device, true);
	}

	/**
	 * Same deferred pattern as getDeviceJsonApi; isShowDetailLog chooses both the OkHttp client
	 * and the cache entry.
	 */
	public static Observable<DeviceApi> getDeviceApi(final QvDevice device, final boolean isShowDetailLog){

		return Observable.create(new ObservableOnSubscribe<DeviceApi>() {
					@Override
					public void subscribe(ObservableEmitter<DeviceApi> emitter) throws Exception {
						final DeviceApi deviceApi = getDirectDeviceApi(device, isShowDetailLog);
						if(deviceApi == null){
							EmitterUtils.onError(emitter, -10000);
						}else{
							emitter.onNext(deviceApi);
							emitter.onComplete();
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io());
	}

	public static DeviceApi getDirectDeviceApi(QvDevice device){
		return getDirectDeviceApi(device, true);
	}
	
	/**
	 * Logs and returns null when the CGI port is zero or negative; otherwise returns the cached or
	 * newly built XML proxy.
	 */
	public static DeviceApi getDirectDeviceApi(QvDevice device, boolean isShowDetailLog){
		if(device.getCgiPort() <= 0){
			LogUtil.e("port error : " + device.getCgiPort());
			return null;
		}

		DeviceApi deviceApi;
		// HS devices, and VSU devices in local mode, take their scheme from getCgiScheme():
		// CGI_SCHEME_HTTP gives http and any other value gives https. Every other device keeps
		// SDKConfig.CGI_PROTOCOL.
		String protocol = SDKConfig.CGI_PROTOCOL;
		if(device.isHsDevice()){
			protocol = "http";
		}
		if(device.isHsDevice() || (device.isLocalMode() && device.isVsuDevice())) {
			protocol = device.getCgiScheme() == QvDevice.CGI_SCHEME_HTTP ? "http" : "https";
		}

		// The key adds a logging suffix because the two logging modes use different OkHttp
		// clients. For example, an https device on port 443 with logging off maps to a key ending
		// ":443_log-close", a separate entry from its "_log-open" twin.
		String hashKey = protocol + "://" + device.getIp() + ":" + device.getCgiPort() + (isShowDetailLog ? "_log-open" : "_log-close");
		// The check and the creation both happen under the map's lock, so concurrent callers for
		// the same key share one proxy.
		synchronized (deviceApiMap) {
			deviceApi = deviceApiMap.get(hashKey);
			if (deviceApi == null) {
				deviceApi = getRetrofit(protocol + "://" + device.getIp() + ":" + device.getCgiPort() + "/", isShowDetailLog)
						.create(DeviceApi.class);
				deviceApiMap.put(hashKey, deviceApi);
			}
		}
		return deviceApi;
	}

	/**
	 * Keys by ip:port only and always uses SDKConfig.CGI_PROTOCOL with the logging client. Being
	 * static synchronized, it locks the class monitor, which the other static synchronized getters
	 * and getAlarmTestApi also use.
	 */
	public static synchronized DeviceJsonApi getDirectDeviceJsonApi(QvDevice device){
		if(device.getCgiPort() <= 0){
			LogUtil.e("port error : " + device.getCgiPort());
			return null;
		}

		DeviceJsonApi deviceJsonApi;
		deviceJsonApi = deviceJsonApiMap.get(device.getIp() + ":" + device.getCgiPort());
		if (deviceJsonApi == null) {
			deviceJsonApi = getJsonRetrofit(SDKConfig.CGI_PROTOCOL + "://" + device.getIp() + ":" + device.getCgiPort() + "/")
					.create(DeviceJsonApi.class);
			deviceJsonApiMap.put(device.getIp() + ":" + device.getCgiPort(), deviceJsonApi);
		}
		return deviceJsonApi;
	}

	public static Observable<UserApi> getUserApi(){

		return Observable.create(new ObservableOnSubscribe<UserApi>() {
					@Override
					public void subscribe(ObservableEmitter<UserApi> emitter) throws Exception {
						UserApi api = getDirectUserApi();
						if(api == null){
							EmitterUtils.onError(emitter, -10000);
						}else {
							emitter.onNext(api);
							emitter.onComplete();
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io());
	}

	public static Observable<UserJsonApi> getUserJsonApi(){

		return Observable.create(new ObservableOnSubscribe<UserJsonApi>() {
					@Override
					public void subscribe(ObservableEmitter<UserJsonApi> emitter) throws Exception {
						UserJsonApi api = getDirectUserJsonApi();
						if(api == null){
							EmitterUtils.onError(emitter, -10000);
						}else {
							emitter.onNext(api);
							emitter.onComplete();
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io());
	}

	/**
	 * The base URL is DownChannelManager's current request URL. When that URL is null or empty,
	 * the method logs and returns null, which getUserApi turns into error -10000.
	 */
	public static UserApi getDirectUserApi(){
		String address = DownChannelManager.getInstance().getRequestUrl();
		if (TextUtils.isEmpty(address)) {
			LogUtil.e("auth address is null");
			return null;
		}

		UserApi userApi;
		synchronized (userApiMap) {
			userApi = userApiMap.get(address);
			if (userApi == null) {
				// Clearing before the insert keeps at most one entry, so when the request URL
				// changes, the proxy for the old address is dropped instead of piling up.
				userApiMap.clear();
				userApi = getAuthRetrofit(address, SDKVariates.applicationContext).create(UserApi.class);
				userApiMap.put(address, userApi);
			}
		}
		return userApi;
	}

	/**
	 * Same single-entry cache as getDirectUserApi, but with a Gson converter and the class monitor
	 * as its lock.
	 */
	public static synchronized UserJsonApi getDirectUserJsonApi(){
		String address = DownChannelManager.getInstance().getRequestUrl();
		if (TextUtils.isEmpty(address)) {
			LogUtil.e("auth address is null");
			return null;
		}

		UserJsonApi userApi = userJsonApiMap.get(address);
		if (userApi == null) {
			userJsonApiMap.clear();
			userApi = getAuthJsonRetrofit(address, SDKVariates.applicationContext).create(UserJsonApi.class);
			userJsonApiMap.put(address, userApi);
		}
		return userApi;
	}

	public static Observable<AlarmApi> getAlarmApi(final String url){

		return Observable.create(new ObservableOnSubscribe<AlarmApi>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<AlarmApi> emitter) throws Exception {
				final AlarmApi api = getDirectAlarmApi(url);
				if (api == null){
					// Alarm lookups report -10019 instead of -10000 when the URL is empty.
					EmitterUtils.onError(emitter, -10019);
				}else {
					emitter.onNext(api);
					emitter.onComplete();
				}
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io());
	}

	/**
	 * Keeps only the most recent URL: a different URL clears the map and builds a new proxy on the
	 * alarm cookie client.
	 */
	public static synchronized AlarmApi getDirectAlarmApi(String url) {

		if (TextUtils.isEmpty(url)) {
			LogUtil.e("alarm url is null");
			return null;
		}
		AlarmApi api = alarmApiMap.get(url);
		if (api == null) {
			alarmApiMap.clear();
			api = getAlarmRetrofit(url, SDKVariates.applicationContext).create(AlarmApi.class);
			alarmApiMap.put(url, api);
		}
		return api;
	}

	/**
	 * Builds a new Retrofit on every call, so caching is left to callers. It reads XML bodies,
	 * returns RxJava2 types, and uses the logging or the quiet device client as isShowDetailLog
	 * chooses.
	 */
	public static Retrofit getRetrofit(String url, boolean isShowDetailLog) {
		return new Retrofit.Builder()
				.baseUrl(url)
				.addConverterFactory(SimpleXmlConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(isShowDetailLog ? OkHttpUtil.getDeviceCgiInstance(SDKVariates.applicationContext) : OkHttpUtil.getQuietDeviceCgiInstance())
				.build();
	}

	/**
	 * Gson converter on the token client; not cached here.
	 */
	public static Retrofit getTokenRetrofit(String url) {
		return new Retrofit.Builder()
				.baseUrl(url)
				.addConverterFactory(getGsonConverterFactory())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getTokenInstance())
				.build();
	}

	public static Retrofit getJsonRetrofit(String url) {
		return new Retrofit.Builder()
				.baseUrl(url)
				.addConverterFactory(getGsonConverterFactory())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getDeviceCgiInstance(SDKVariates.applicationContext))
				.build();
	}

	/**
	 * Gson converter on the file-transfer client; not cached here.
	 */
	public static Retrofit getFileTransRetrofit(String url) {
		return new Retrofit.Builder()
				.baseUrl(url)
				.addConverterFactory(getGsonConverterFactory())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getFileTransInstance())
				.build();
	}

	/**
	 * XML converter on the cookie-carrying auth client.
	 */
	public static  Retrofit getAuthRetrofit(String address, Context context) {
		return new Retrofit.Builder()
				.baseUrl(address)
				.addConverterFactory(SimpleXmlConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getAuthInstanceWithCookie(context))
				.build();
	}

	/**
	 * Has no converter or call adapter, so services built from it are limited to Retrofit's
	 * built-in types, such as ResponseBody bodies and Call return values.
	 */
	public static Retrofit getAuthUpRetrofit(String address, Context context) {
		return new Retrofit.Builder()
				.baseUrl(address)
				.client(OkHttpUtil.getAuthInstanceWithCookie(context))
				.build();
	}

	public static Retrofit getAuthJsonRetrofit(String address, Context context) {
		return new Retrofit.Builder()
				.baseUrl(address)
				.addConverterFactory(getGsonConverterFactory())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getAuthInstanceWithCookie(context))
				.build();
	}

	protected static GsonConverterFactory getGsonConverterFactory() {
		final Gson gson = new GsonBuilder()
				.disableHtmlEscaping()
				.create();
		return GsonConverterFactory.create(gson);
	}

	public static Retrofit getAlarmRetrofit(String address, Context context) {
		return new Retrofit.Builder()
				.baseUrl(address)
				.addConverterFactory(SimpleXmlConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getAlarmInstanceWithCookie(context))
				.build();
	}

	/**
	 * A lazily built proxy shared by all subscribers. The volatile field and the second null check
	 * inside the class lock make it get built once, even when two subscriptions race; the address
	 * passed in matters only on the call that builds it.
	 */
	private static volatile AlarmApi alarmTestApi;
	public static Observable<AlarmApi> getAlarmTestApi(String address) {
		return Observable.create(new ObservableOnSubscribe<AlarmApi>() {
					@Override
					public void subscribe(ObservableEmitter<AlarmApi> emitter) throws Exception {
						if(alarmTestApi == null) {
							synchronized (RetrofitUtil.class) {
								if(alarmTestApi == null){
									// Uses its own client, with a 30 s connect timeout, 60 s read
									// and write timeouts, and OkHttpUtil's interceptor. The
									// Observable has no observeOn, so emission stays on the io
									// thread.
									alarmTestApi = new Retrofit.Builder()
											.baseUrl(address)
											.addConverterFactory(SimpleXmlConverterFactory.create())
											.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
											.client(OkHttpUtil.newBuilder()
													.connectTimeout(30L, TimeUnit.SECONDS)
													.readTimeout(60L, TimeUnit.SECONDS)
													.writeTimeout(60L, TimeUnit.SECONDS)
													.addInterceptor(OkHttpUtil.getInterceptor())
													.build())
											.build()
											.create(AlarmApi.class);
								}
							}
						}
						emitter.onNext(alarmTestApi);
						emitter.onComplete();
					}
				})
				.subscribeOn(Schedulers.io());
	}
}
