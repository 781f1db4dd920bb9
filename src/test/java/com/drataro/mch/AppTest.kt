/*
 * Robolectric tests that launch the app through its launcher intent and check the browser
 * fragment, account storage, markets, token discovery and networks. Each test gets a fresh
 * activity, a local HTTP server named in both base-URL properties, and its own Realm instance.
 * Main-looper posts run only when idle() drains the looper.
 */
package com.drataro.mch

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import api.ApiStandIn
import com.drataro.mch.db.*
import com.drataro.mch.model.GethAccount
import com.drataro.mch.ui.fragment.MCHFragment
import com.drataro.mch.ui.model.Token
import com.drataro.mch.util.*
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import io.realm.Realm
import java.util.concurrent.TimeUnit
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    /**
     * Resolves the launcher activity from the manifest and runs it through creation to resume.
     */
    private val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className)
            as Class<AppCompatActivity>, launcher).setup().get()
    private val fragment = activity.supportFragmentManager.fragments.single() as MCHFragment
    private val webView = shadowOf(fragment.mWebView)
    private val openSeaUrl = app.getString(R.string.opensea_url)
    /**
     * Started on a free local port; pointing both base URLs at it keeps every request local.
     */
    private val standIn = ApiStandIn().apply {
        System.setProperty("mch.api", url)
        System.setProperty("mch.ethplorer", url)
    }
    private val helper = GethAccountHelper(app)
    private val realm = Realm.getDefaultInstance()
    private val known = mapOf("address" to "0xk", "symbol" to "KNO")

    @After
    fun stop() = standIn.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun add(vararg names: String) = names.forEach { helper.addAccount(GethAccount(it, "0x$it", false)) }

    private fun defaults() = helper.read().map { it.name to it.default }

    /**
     * Each selected Balance as account plus symbol, so 0xA holding ETH gives 0xAETH.
     */
    private fun markets() = realm.where(Balance::class.java).equalTo("selected", true).findAll().map { it.account + it.markets.symbol }

    /**
     * Creates account A, saves the known token's record and makes the server report A holding it
     * plus the given tokens.
     */
    private fun holderOf(vararg tokens: Map<String, Any>): GethAccount {
        add("A")
        RealmHelper.getInstance().saveTokenMasterData(Token(known))
        standIn.holdings["0xA"] = listOf(known, *tokens)
        return helper.getDefaultAccount()
    }

    /**
     * Drains the looper first, because showToastSafely posts the toast instead of showing it.
     */
    private fun toast() = idle().let { ShadowToast.getTextOfLatestToast() }

    /**
     * The start URL loads automatically, and the bar is visible at 40 percent and hidden at 100.
     */
    @Test
    fun startShowsOpenSeaPage() {
        assertEquals(openSeaUrl, webView.lastLoadedUrl)
        webView.webChromeClient.onProgressChanged(fragment.mWebView, 40)
        assertTrue(fragment.mWebView.progressBar.isShown)
        webView.webChromeClient.onProgressChanged(fragment.mWebView, 100)
        assertFalse(fragment.mWebView.progressBar.isShown)
    }

    @Test
    fun browserBar() {
        // After this, each loadUrl fires the client callbacks, so onPageStarted copies the URL
        // into the address field.
        webView.performSuccessfulPageLoadClientCallbacks()
        fragment.etDappsUrl.setText("https://a.example/")
        fragment.etDappsUrl.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("https://a.example/", webView.lastLoadedUrl)
        fragment.btnHome.performClick()
        idle()
        assertEquals(openSeaUrl, fragment.etDappsUrl.text.toString())
        webView.pushEntryToHistory("https://a.example/")
        webView.pushEntryToHistory(openSeaUrl)
        // With openSeaUrl newest in history, back lands on a.example, which refresh then reloads
        // once.
        fragment.btnBack.performClick()
        fragment.btnRefresh.performClick()
        assertEquals("https://a.example/" to 1, fragment.mWebView.url to webView.reloadInvocations)
        // Removing the fragment runs onDestroyView, which already unbinds, and ButterKnife throws
        // on a second unbind.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertThrows(IllegalStateException::class.java) { fragment.unbinder.unbind() }
    }

    @Test
    fun dismissListenerClosesDialog() {
        val dialog = QMUIDialog.MessageDialogBuilder(activity).addAction("OK", BeginnersDialogDismissListener).show()
        val views = ArrayList<View>()
        dialog.window!!.decorView.findViewsWithText(views, "OK", View.FIND_VIEWS_WITH_TEXT)
        views.single().performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun accountStore() {
        assertEquals("default", helper.getDefaultAccount().name)
        add("Account1", "Account3")
        assertTrue(helper.hasAccount() && helper.isExist("0xAccount3") && !helper.isExist("0x3"))
        assertEquals("Account4", helper.getNextAccountName())
        helper.setDefaultAccount(GethAccount("", "0xAccount3", false))
        helper.updateAccount(GethAccount("Savings", "0xAccount3", true))
        helper.updateAccount(GethAccount("Nobody", "0x9", true))
        assertEquals(listOf("Account1" to false, "Savings" to true), defaults())
        // Deleting the default account hands the default flag to the remaining one.
        helper.deleteAccount(helper.getDefaultAccount())
        assertEquals(listOf("Account1" to true), defaults())
        helper.setDefaultAccount(GethAccount("", "0x9", true))
        assertEquals(GethAccount("Account1", "0xAccount1", false), helper.getDefaultAccount())
    }

    @Test
    fun marketsCurrentAccountAndRegistration() {
        add("A", "B")
        // Registration runs on its own thread, so the test waits up to five seconds for the server
        // to queue A's address.
        assertEquals("0xA", standIn.registrations.poll(5, TimeUnit.SECONDS))
        // Two accounts leave a single ETH record, and each account gets one selected ETH market.
        assertEquals(1L, realm.where(TokenMasterData::class.java).equalTo("symbol", "ETH").count())
        assertEquals(listOf("0xAETH", "0xBETH"), markets())
        assertEquals("0xA", GethUtil.getCurrentAccount()!!.address)
        // Deleting the first stored account moves the current account to B and removes A's
        // markets.
        helper.deleteAccount(helper.read()[0])
        assertEquals("0xB", GethUtil.getCurrentAccount()!!.address)
        assertEquals(listOf("0xBETH"), markets())
    }

    @Test
    fun tokenDiscovery() {
        // 0xu shares known's symbol. The search succeeds, but only known, whose record existed,
        // gains a market, while 0xu is only saved as a record.
        assertTrue(helper.addMarketsWithBalance(holderOf(known + ("address" to "0xu"))))
        assertEquals("addMarketsWithBalance success", toast())
        assertEquals(listOf("0xAETH", "0xAKNO"), markets())
        assertNotNull(RealmHelper.getInstance().findTokenByAddress("0xu"))
    }

    @Test
    fun tokenDiscoveryBranches() {
        val account = holderOf()
        fun search() = helper.addMarketsWithBalance(account)
        val settings = app.getSharedPreferences(GethAccountHelper.FILE_NAME, 0)
        // A non-MAIN network gives false. On MAIN the first search succeeds and an immediate
        // repeat returns false.
        settings.edit().putString(GethUtil.GETH_NET, "Ropsten").commit()
        assertFalse(search())
        settings.edit().remove(GethUtil.GETH_NET).commit()
        assertTrue(search())
        assertFalse(search())
        account.lastSearchTime = 0
        assertFalse(search())
        // The extra path segment makes the server see the call "down" and answer 404, so the
        // search fails.
        System.setProperty("mch.ethplorer", standIn.url + "down/")
        assertFalse(search())
        assertEquals("addMarketsWithBalance failed", toast())
    }

    /**
     * Chain ids of all five networks in declaration order, plus explorer URLs for a transaction
     * and an account.
     */
    @Test
    fun networks() {
        assertEquals("[1, 3, 4, 42, 137]", GethNet.values().map { it.getChainId().getInt64() }.toString())
        assertEquals("https://explorer.matic.network/tx/0xb", GethNet.Matic.getEtherscanTxUrl("0xb"))
        assertEquals("https://etherscan.io/address/0xa", GethNet.MAIN.getEtherscanAccountUrl("0xa"))
    }
}
