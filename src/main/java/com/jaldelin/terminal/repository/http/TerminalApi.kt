/*
 * Declares the Retrofit service for the terminal's backend and the factory that builds it. Every
 * method except enterByPhoto POSTs a JSON body to a path relative to the configured base URL, with
 * an Authorization header, and returns an unexecuted Call of a Resp wrapper around the expected
 * payload. The companion's get builds one Retrofit proxy per Gson date format and caches it. All
 * proxies share 60-second timeouts, body logging with the token redacted, and snake_case field
 * names. Appointment objects go through AppointmentDeserializer, which takes the slot count out of
 * the JSON and sets it back afterwards as an int.
 */
package com.jaldelin.terminal.repository.http

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jaldelin.terminal.data.AppointClasses
import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.data.Campaign
import com.jaldelin.terminal.data.CommonParams
import com.jaldelin.terminal.data.Debt
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.data.DepartmentServices
import com.jaldelin.terminal.data.DepartmentSpec
import com.jaldelin.terminal.data.InstallmentPlan
import com.jaldelin.terminal.data.Membership
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.SpecAppointments
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.DtoAppointmentReq
import com.jaldelin.terminal.data.dto.DtoAvailableResp
import com.jaldelin.terminal.data.dto.DtoBuyPayReq
import com.jaldelin.terminal.data.dto.DtoBuyResp
import com.jaldelin.terminal.data.dto.DtoClassesReq
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoClientResp
import com.jaldelin.terminal.data.dto.DtoCreateUser
import com.jaldelin.terminal.data.dto.DtoCreditReq
import com.jaldelin.terminal.data.dto.DtoDepReq
import com.jaldelin.terminal.data.dto.DtoFillDepositReq
import com.jaldelin.terminal.data.dto.DtoFreezeResp
import com.jaldelin.terminal.data.dto.DtoFrozeReq
import com.jaldelin.terminal.data.dto.DtoGetAppointment
import com.jaldelin.terminal.data.dto.DtoGetUser
import com.jaldelin.terminal.data.dto.DtoInstallmentReq
import com.jaldelin.terminal.data.dto.DtoProductReq
import com.jaldelin.terminal.data.dto.DtoServiceReq
import com.jaldelin.terminal.data.dto.Req
import com.jaldelin.terminal.data.dto.Resp

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Each path is relative, so it is appended to the base URL built in get, which ends in a slash.
 */
interface TerminalApi {

    @POST("getcreditstatus")
    fun getCreditStatus(@Header("Authorization") authHeader: String, @Body req: DtoCreditReq): Call<Resp<Any>>

    @POST("getproductdetail")
    fun getProductDetail(@Header("Authorization") authHeader: String, @Body req: DtoProductReq): Call<Resp<Membership>>

    @POST("buypay")
    fun buyAndPay(@Header("Authorization") authHeader: String, @Body req: DtoBuyPayReq): Call<Resp<DtoBuyResp>>

    @POST("buy")
    fun buy(@Header("Authorization") authHeader: String, @Body  req: DtoBuyPayReq): Call<Resp<DtoBuyResp>>

    @POST("pay")
    fun pay(@Header("Authorization") authHeader: String, @Body  req: DtoBuyPayReq): Call<Resp<DtoBuyResp>>

    @POST("getavailabletypepayments")
    fun loadAvailablePayments(@Header("Authorization") authHeader: String, @Body  req: DtoBuyPayReq): Call<Resp<List<DtoAvailableResp>>>

    @POST("getdebtdetail")
    fun loadDebts(@Header("Authorization") authHeader: String, @Body req: DtoClientReq): Call<Resp<Debt>>

    @POST("getclient")
    fun getClient(@Header("Authorization") authHeader: String, @Body req: DtoGetUser): Call<Resp<User>>

    /**
     * The payload type is a list of Void, so only the Resp wrapper's own fields carry information.
     */
    @POST("setarrivalmark")
    fun setArrivalMark(@Header("Authorization") authHeader: String, @Body  req: DtoAppointmentReq): Call<Resp<List<Void>>>

    @POST("refilldeposit")
    fun refillDeposit(@Header("Authorization") authHeader: String, @Body  req: DtoFillDepositReq): Call<Resp<DtoBuyResp>>

    @POST("freezing")
    fun freeze(@Header("Authorization") authHeader: String, @Body req: DtoFrozeReq): Call<Resp<DtoFreezeResp>>

    @POST("defrost")
    fun defrost(@Header("Authorization") authHeader: String, @Body req: DtoFrozeReq): Call<Resp<DtoFreezeResp>>

    @POST
    fun enterByPhoto(@Url url: String, @Body  phoneReq: DtoClientReq): Call<DtoClientResp>

    @POST("getparams")
    fun getParams(@Header("Authorization") authHeader: String, @Body req: Req): Call<Resp<CommonParams>>

    @POST("getinstallmentplan")
    fun getInstallmentsPlan(@Header("Authorization") authHeader: String, @Body req: DtoInstallmentReq): Call<Resp<List<InstallmentPlan>>>

    @POST("getdepartments")
    fun getDepartments(@Header("Authorization") authHeader: String, @Body req: DtoClientReq): Call<Resp<List<Department>>>

    @POST("createclient")
    fun createClient(@Header("Authorization") authHeader: String, @Body req: DtoCreateUser): Call<Resp<DtoClientResp>>

    @POST("updateclient")
    fun updateClient(@Header("Authorization") authHeader: String, @Body req: DtoCreateUser): Call<Resp<DtoClientResp>>

    @POST("updateclientphoto")
    fun uploadPhoto(@Header("Authorization") authHeader: String, @Body req: DtoClientReq): Call<Resp<DtoClientResp>>

    @POST("getservicepackages")
    fun getServicePackages(@Header("Authorization") authHeader: String, @Body req: DtoServiceReq): Call<Resp<List<Service>>>

    @POST("getclientservices")
    fun getClientBoughtServices(@Header("Authorization") authHeader: String, @Body req: DtoClientReq): Call<Resp<List<Service>>>

    @POST("getclientclasses")
    fun getClientClasses(@Header("Authorization") authHeader: String, @Body req: DtoClassesReq): Call<Resp<List<AppointClasses>>>

    @POST("getschedule")
    fun getAppointments(@Header("Authorization") authHeader: String, @Body req: DtoGetAppointment): Call<Resp<List<Appointment>>>

    @POST("getspecialistlist")
    fun getDepartmentSpec(@Header("Authorization") authHeader: String, @Body req: DtoDepReq): Call<Resp<List<DepartmentSpec>>>

    @POST("getspecialistservices")
    fun getTrainerAvailableServices(@Header("Authorization") authHeader: String, @Body req: DtoGetAppointment): Call<Resp<List<Service>>>

    @POST("gettrainerworkschedule")
    fun getTrainerWorkSchedule(@Header("Authorization") authHeader: String, @Body req: DtoGetAppointment): Call<Resp<SpecAppointments>>

    /**
     * The payload is typed Void, so only the Resp wrapper's own fields carry the answer.
     */
    @POST("trainingavailable")
    fun isTrainingAvailable(@Header("Authorization") authHeader: String, @Body req: DtoAppointmentReq): Call<Resp<Void>>

    @POST("setpersonaltraining")
    fun setPersonalTraining(@Header("Authorization") authHeader: String, @Body req: DtoGetAppointment): Call<Resp<Appointment>>

    @POST("setgroupappointment")
    fun setGroupAppointment(@Header("Authorization") authHeader: String, @Body req: DtoAppointmentReq): Call<Resp<Void>>

    @POST("clientprice")
    fun getClientPrice(@Header("Authorization") authHeader: String, @Body req: DtoClientReq): Call<Resp<List<DepartmentServices>>>


    @POST("getshares")
    fun getOffers(@Header("Authorization") authHeader: String, @Body req: Req): Call<Resp<List<Campaign>>>

    companion object {

        // One client per date format: the schedule's requests carry dates without the time.
        private val apis = ConcurrentHashMap<String, TerminalApi>()

        // A null format falls back to the full timestamp pattern, so get() and
        // get("yyyy-MM-dd'T'HH:mm:ss") share one proxy, while get("yyyy-MM-dd") gets a second one
        // with its own OkHttp client.
        fun get(dateFormat: String? = null): TerminalApi {
            val format = dateFormat ?: "yyyy-MM-dd'T'HH:mm:ss"
            // A cached proxy returns at once, so the client, Gson and Retrofit are only built on
            // the first request for each format.
            apis[format]?.let { return it }

            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // BODY level writes whole request and response bodies to the log, not just the request
            // lines.
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // keep the auth token out of the request logs
            httpLoggingInterceptor.redactHeader("Authorization")
            val okHttpClient: OkHttpClient = OkHttpClient()
                    .newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(httpLoggingInterceptor).build()


            // LOWER_CASE_WITH_UNDERSCORES maps a field such as appointmentAvailableslots to the
            // JSON key appointment_availableslots, the key AppointmentDeserializer removes.
            val gson = GsonBuilder()
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setDateFormat(format)
                    .registerTypeAdapter(Appointment::class.java, AppointmentDeserializer())
                    .create()
            // The conf values are read only when a format's proxy is first built, so a proxy that
            // is already cached keeps the server, port and path it was built with.
            val path = "http://${conf.apiServer}:${conf.apiPort}/${conf.apiPath}/"
            val retrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(path)
                    .build()
            // Two threads that miss the cache at once each build a proxy, and the later put
            // replaces the earlier one.
            apis[format] = retrofit.create(TerminalApi::class.java)

            // The returned proxy is read back from the map, so in that race a caller may receive
            // the other thread's instance.
            return apis[format]!!
        }
    }


    /**
     * The type adapter registered in get for every Appointment in a response, whether it arrives
     * alone or inside a list.
     */
    class AppointmentDeserializer : JsonDeserializer<Appointment> {

        override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
        ): Appointment {
            // getAsJsonObject throws if the element is not a JSON object, and the caller's parse
            // fails with it.
            val obj = json.getAsJsonObject()
            // remove changes the element in place and returns the value, or null if the key is
            // absent, so the inner Gson never maps that key onto the field itself.
            val slot = obj.remove("appointment_availableslots")
            // This Gson is built anew for each object and lacks this adapter, so parsing does not
            // recurse. Its date pattern is fixed: an Appointment fetched through get("yyyy-MM-dd")
            // still has its dates parsed as full timestamps.
            val gson = GsonBuilder()
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create()
            val appointment = gson.fromJson(json, Appointment::class.java)
            // -1 when the slot count is missing or not a number
            var i = -1
            try {
                // A missing key (null), a JSON null or a non-numeric string throws here and leaves
                // -1. A number, or a numeric string such as "5", gives that value.
                i = slot.asInt
            } catch (e: Exception) {
            }
            appointment.appointmentAvailableslots = i
            return appointment
        }
    }
}
