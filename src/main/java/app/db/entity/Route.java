/*
 * Room entity for one row of the Routes table, recording a route's origin and destination airports
 * by both IATA and ICAO code, plus a satellite provider name. The two getters expose only the ICAO
 * codes, and the other columns are read through the public fields. The codes are plain strings
 * with no foreign key to the Airports table.
 */
package app.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "Routes")
public class Route {
  @PrimaryKey(autoGenerate = true)
  public int id = 0;

  @ColumnInfo(name = "originIataCode")
  public String originIataCode;

  @ColumnInfo(name = "destinationIataCode")
  public String destinationIataCode;

  @ColumnInfo(name = "originIcaoCode")
  public String originIcaoCode;

  @ColumnInfo(name = "destinationIcaoCode")
  public String destinationIcaoCode;

  @ColumnInfo(name = "satelliteProvider")
  public String satelliteProvider;

  /**
   * Takes origin before destination for each code pair, so swapping the arguments silently
   * reverses the route.
   */
  public Route(String originIataCode, String destinationIataCode,
               String originIcaoCode, String destinationIcaoCode,
               String satelliteProvider) {
    this.originIataCode = originIataCode;
    this.destinationIataCode = destinationIataCode;
    this.originIcaoCode = originIcaoCode;
    this.destinationIcaoCode = destinationIcaoCode;
    this.satelliteProvider = satelliteProvider;
  }

  public String getDestinationIcaoCode() {
    return destinationIcaoCode;
  }

  public String getOriginIcaoCode() {
    return originIcaoCode;
  }

  @NotNull
  @Override
  public String toString() {
    return "RouteEntity{" +
            "id=" + id +
            ", originIataCode='" + originIataCode + '\'' +
            ", destinationIataCode='" + destinationIataCode + '\'' +
            ", originIcaoCode='" + originIcaoCode + '\'' +
            ", destinationIcaoCode='" + destinationIcaoCode + '\'' +
            ", satelliteProvider='" + satelliteProvider + '\'' +
            '}';
  }
}
