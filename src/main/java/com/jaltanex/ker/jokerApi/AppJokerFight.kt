package com.jaltanex.ker.jokerApi

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.jaltanex.ker.R
import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import java.util.HashMap
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppJokerFight : Application() {

    lateinit var preferences: SharedPreferences
    val logData = HashMap<String, String>()
    lateinit var jokServ: MainService
    lateinit var jokLog: LoggerService
    lateinit var jokUsServ: SavingUserService

    override fun onCreate() {
        super.onCreate()
        preferences = getSharedPreferences("joker_fight", MODE_PRIVATE)
        val retrofit = Retrofit.Builder()
            .baseUrl(getString(R.string.server_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        jokServ = retrofit.create(MainService::class.java)
        jokLog = retrofit.create(LoggerService::class.java)
        jokUsServ = retrofit.create(SavingUserService::class.java)
        OneSignal.initWithContext(this)
        OneSignal.setAppId(getString(R.string.onesignal_app_id))
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_key)).build())
    }

    fun initAppsFlyer(activity: Activity) {
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_key), this)
        AppsFlyerLib.getInstance().start(activity)
    }

    fun registerConversionListener(listener: AppsFlyerConversionListener, activity: Activity) {
        AppsFlyerLib.getInstance().registerConversionListener(activity, listener)
    }
}
