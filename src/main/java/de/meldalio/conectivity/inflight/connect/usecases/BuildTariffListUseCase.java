/*
 * Turns the stored tariff list into one HTML fragment of paid euro tariffs, built off the UI
 * thread and handed to registered listeners. loadTariffs posts buildTariffList to the background
 * poster. That method checks the connection type, then filters, de-duplicates and sorts the
 * tariffs. It writes each tariff into the shared htmlBuilder field, partly through appendFeature.
 * The finished string, or the no-tariff outcome, is posted back to the UI thread, so listeners
 * should be added before loadTariffs is called.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.Currency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import app.text.CollectionUtils;

public class BuildTariffListUseCase {

  /**
   * The icon file name goes between part 1 and part 2, so iconPath "mail.svg" yields an img tag
   * whose src is the svg asset folder followed by mail.svg.
   */
  private static final String TITLE_IMAGE_FORMAT_PART_1 = "<img src=\"file:///android_asset/svg/";
  private static final String TITLE_IMAGE_FORMAT_PART_2 = "\" style=\"margin-right:1rem \" />";
  private static final String ITEM_IMAGE_FORMAT =
      "<img src=\"file:///android_asset/svg/checkmark.svg \" style=\"margin-right:1rem \" />";

  private final Set<TariffListListener> listeners = CollectionUtils.newConcurrentSet();
  private final GetConnectionTypeUseCaseSync connectionTypeUseCase;
  private final AppPreferences settings;
  private final BackgroundThreadPoster backgroundPoster;
  private final UiThreadPoster uiPoster;
  private final CredentialsProvider credentials;
  /**
   * Replaced by a fresh builder on each buildTariffList run and appended to by appendFeature, so
   * appendFeature only produces output while a build is running.
   */
  private StringBuilder htmlBuilder;

  @Inject
  public BuildTariffListUseCase(BackgroundThreadPoster backgroundPoster,
      UiThreadPoster uiPoster,
      CredentialsProvider credentialsProvider, AppPreferences appPreferences, GetConnectionTypeUseCaseSync connectionTypeUseCase) {
    this.backgroundPoster = backgroundPoster;
    this.uiPoster = uiPoster;
    credentials = credentialsProvider;
    settings = appPreferences;
    this.connectionTypeUseCase = connectionTypeUseCase;
  }

  /**
   * runs in background thread and builds the tariff list using the parts retrieved as tariff
   * descriptions.
   */
  @WorkerThread
  private void buildTariffList() {
    GetConnectionTypeUseCaseSync.CONNECTION_TYPE connectionType = connectionTypeUseCase.getConnectionType();
    // Without any connection no HTML is built, and listeners get onNoTariffs instead.
    if(connectionType.equals(GetConnectionTypeUseCaseSync.CONNECTION_TYPE.NO_CONNECTION)){
      uiPoster.post(this::notifyNoTariffs);
      return;
    }
    boolean isEnglish = settings.isEnglish();
    htmlBuilder = new StringBuilder();
    boolean
        isEnglishBool = settings.isEnglish();
    List<TariffInfoSchema> tariffsList = credentials.getTariffsList();
    List<TariffInfoSchema> paidTariffs = new ArrayList<>();
    List<String> names = new ArrayList<>();
    // Keeps tariffs that have overwrite content, are not hidden, are not free and are priced in
    // euro. A later tariff whose overridden name is already in names is dropped, so the first one
    // in the stored order wins.
    for (TariffInfoSchema tariff : tariffsList) {
      if ((tariff.getOverwriteContent() != null && !tariff.isHidden() && !tariff.isFree()
          && tariff.getCurrency()
          .equals(Currency.EURO.getCurrency()))
          && !names.contains(
          tariff.getOverriddenName(isEnglishBool))) {
        names.add(tariff.getOverriddenName(isEnglishBool));
        paidTariffs.add(tariff);
      }
    }

    //sort tariffs
    Collections.sort(paidTariffs, (o1, o2) -> {
      // Sorts by ascending price; Collections.sort is stable, so tariffs with equal price keep
      // their filtered order.
      if (o1.getPrice() == o2.getPrice()) {
        return 0;
      }
      return o1.getPrice() < o2.getPrice() ? -1 : 1;
    });

    // Counts the tariffs already written, so that only the second and later ones are preceded by a
    // <br>.
    int i = 0;
    for (TariffInfoSchema tariff : paidTariffs) {
      /**
       * Tariffs
       * Build Tariff details using the retrieved contents
       */
      htmlBuilder = htmlBuilder.append(i != 0 ? "<br>" : "")
          .append("<div style=\"display:flex; align-items: center\">");


      String iconPath = "";
      String name = tariff.getOverriddenName(isEnglish);
      // The name checks run in this order and the first match wins: a name containing both Stream
      // and Premium gets stream.svg, and a name matching none gets no icon.
      if (name.contains("Mail")) {
        iconPath = "mail.svg";
      } else if (name.contains("Stream")) {
        iconPath = "stream.svg";
      } else if (name.contains("Chat") || name.contains("Messaging")) {
        iconPath = "chat.svg";
      } else if (name.contains("Premium")) {
        iconPath = "premium.svg";
      }

      htmlBuilder = htmlBuilder
          .append(iconPath.isEmpty() ? ""
              : TITLE_IMAGE_FORMAT_PART_1 + iconPath + TITLE_IMAGE_FORMAT_PART_2)
          .append("<p>" + tariff.getOverriddenName(isEnglish) + "</p>").append("</div>");

      // Up to three standard features are read per tariff, then the bandwidth and the validity;
      // empty ones are skipped in appendFeature.
      for (int index = 0; index < 3; index++) {
        appendFeature(
            tariff.getOverwriteContent().getFeature(isEnglish, index));
      }

      appendFeature(tariff.getOverwriteContent().getBandwidth(isEnglish));
      appendFeature(tariff.getOverwriteContent().getLocalizedValidity(isEnglish));
      i++;
    }
    String tariffList = htmlBuilder.toString();
    // Same content as tariffList; this copy is the one captured by the UI lambda.
    String finalTariffList = htmlBuilder.toString();
    // Every written tariff adds at least its title div, so the string is empty only when no tariff
    // passed the filter.
    if (!TextUtils.isEmpty(tariffList)) {
      uiPoster.post(() -> {
        // Only GROUND_CONNECTION yields true; any other connected type is passed as false.
        boolean groundConnection = connectionType.equals(GetConnectionTypeUseCaseSync.CONNECTION_TYPE.GROUND_CONNECTION);
        for (TariffListListener listener : listeners) {
          listener.onTariffListReady(finalTariffList, groundConnection);
        }
      });
    } else {
      uiPoster.post(this::notifyNoTariffs);
    }

  }

  @UiThread
  private void notifyNoTariffs() {
    for (TariffListListener listener : listeners) {
      listener.onNoTariffs();
    }
  }

  /**
   * Returns at once; the result arrives later through TariffListListener callbacks on the UI
   * thread.
   */
  public void loadTariffs() {
    backgroundPoster.post(this::buildTariffList);
  }

  private void appendFeature(String feature) {
    // TextUtils.isEmpty treats null like an empty string, so a missing feature, bandwidth or
    // validity adds nothing.
    if (!TextUtils.isEmpty(feature)) {
      htmlBuilder = htmlBuilder.append(ITEM_IMAGE_FORMAT).append(feature).append("<br>");
    }
  }

  public void addListener(TariffListListener listener) {
    listeners.add(listener);
  }

  public void removeListener(TariffListListener listener) {
    listeners.remove(listener);
  }

  /**
   * Each completed load calls one of these on every listener: onTariffListReady with the HTML and
   * the ground-connection flag, or onNoTariffs.
   */
  public interface TariffListListener {

    void onTariffListReady(String html, boolean groundConnection);

    void onNoTariffs();
  }
}
