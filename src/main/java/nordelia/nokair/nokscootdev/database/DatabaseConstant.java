/*
 * Holds the database file name, the schema version, and the names of every table and column as
 * string constants, grouped table by table inside one nested class. Each group pairs a TB_ table
 * name with columns whose constant prefix marks the table, since the stored names alone often
 * repeat: "_id", "Type", "Code", "Amount" and "BookingNumber" each appear in several tables.
 * Because these are static final String and int constants, the Java compiler copies their values
 * into the code that uses them, so after a value changes every class using it must be recompiled.
 */
package nordelia.nokair.nokscootdev.database;

public class DatabaseConstant {
	/**
	 * Nested static holder, so every name is reached as DatabaseConstant.DatabaseConfig.X; the
	 * outer class declares nothing else.
	 */
	public static class DatabaseConfig{
		public static final String DB_NAME = "nokscoot.db";
		/**
		 * Schema version number for the file named in DB_NAME.
		 */
		public static final int DB_VERSION = 1; 
		
		/**
		 * ENVIRONMENTS PROPERTY TABLE
		 */
		public static final String TB_ENVIRONMENTS = "Environments";
		
		/**
		 * The Environments, Titles and Resources groups share one shape: "_id" plus a code column
		 * and a value column.
		 */
		public static final String EM_ID = "_id";
		public static final String EM_VALUE = "EnvironmentsValue";
		public static final String EM_CODE = "EnvironmentsCode";
		
		/**
		 * TITLES PROPERTY TABLE
		 */
		public static final String TB_TITLES = "Titles";
		
		public static final String TT_ID = "_id";
		public static final String TT_CODE = "TitlesCode";
		public static final String TT_VALUE = "TitlesValue";
		
		/**
		 * RESOURCE PROPERTY TABLE
		 */
		public static final String TB_RESOURCES = "Resources";
		
		public static final String RS_ID = "_id";
		public static final String RS_CODE = "ResourceCode";
		public static final String RS_VALUE = "ResourceValue";
		
		/**
		 * ROUTES TABLE
		 */
		public static final String TB_ROUTES = "Routes";
		
		/**
		 * Routes is the only table here with no _id constant.
		 */
		public static final String RT_DIRECT = "Direct";
		public static final String RT_TYPE = "Type";
		public static final String RT_CITY_CODE = "CityCode";
		public static final String RT_AIRPORT_CODE = "AirportCode";
		public static final String RT_COUNTRY_CODE = "CountryCode";
		public static final String RT_DESTINATION_TYPE = "DestinationType";
		
		/**
		 * DESTINATIONS ROUTE TABLE
		 */
		public static final String TB_DESTINATIONS_ROUTE = "DestinationsRoute";
		
		/**
		 * DestinationsRoute reuses the Routes column names Direct, Type, CityCode, AirportCode,
		 * CountryCode and DestinationType, and adds _id, Destinations and RouteAirportCode.
		 */
		public static final String DR_ID = "_id";
		public static final String DR_DESTINATIONS = "Destinations";
		public static final String DR_TYPE = "Type";
		public static final String DR_DIRECT = "Direct";
		public static final String DR_ROUTE_AIRPORT_CODE = "RouteAirportCode";		
		public static final String DR_CITY_CODE = "CityCode";
		public static final String DR_AIRPORT_CODE = "AirportCode";
		public static final String DR_COUNTRY_CODE = "CountryCode";
		public static final String DR_DESTINATION_TYPE = "DestinationType";
		
		/**
		 * FEE TABLE
		 */
		public static final String TB_FEE = "Fee";
		
		/**
		 * The column name "Amount" is also used by BookingExtraServices and BookingPricingInfos,
		 * so a query over several tables must qualify it with the table name.
		 */
		public static final String FE_ID = "_id";
		public static final String FE_AMOUNT = "Amount";
		public static final String FE_CODE = "FeeCode";
		public static final String FE_DESCRIPTION = "FeeDescription";
		public static final String FE_TAX = "Tax";
		
		/**
		 * AIRPORT GROUPS TABLE
		 */
		public static final String TB_AIRPORT_GROUPS = "AirportGroups";
		
		public static final String AG_ID = "_id";
		/**
		 * AirportGroups uses its AirportCode column with the same name as the Routes and
		 * DestinationsRoute tables.
		 */
		public static final String AG_INDEX = "AirportGroupIndex";
		public static final String AG_AIRPORT_CODE = "AirportCode";
		public static final String AG_AIRPORT_GROUP_TYPE = "AirportGroupType";
		
		
		/**
		 * BAGGAGE TABLE
		 */
		public static final String TB_BAGGAGE = "Baggage";
		
		public static final String BG_ID = "_id";
		/**
		 * Baggage has one weight column per passenger category, and BaggageType tells the rows
		 * apart.
		 */
		public static final String BG_NOKKID_WEIGHT = "NokKidPassenger";
		public static final String BG_NOLMAL_WEIGHT = "NormalPassenger";
		public static final String BG_FANCLUB_WEIGHT = "FanclubPassenger";
		public static final String BG_FANCLUB_PLUS_WEIGHT = "FanclubPlusPassenger";
		public static final String BG_BAGGAGE_TYPE = "BaggageType";
		
		
		/**
		 * BOOKING TABLE
		 */
		public static final String TB_BOOKING = "Booking";
		/**
		 * Booking has a BookingNumber column, and every Booking* table below repeats that exact
		 * name, so their rows can be joined to a booking on it.
		 */
		public static final String BK_ID = "_id";
		public static final String BK_DESC = "Description";
		public static final String BK_STATUS = "Status";
		public static final String BK_CODE = "Code";
		/**
		 * StatusVIEW is a separate column from Status; both names are kept.
		 */
		public static final String BK_STATUS_VIEW = "StatusVIEW";
		public static final String BK_CURRENCY_CODE = "CurrencyCode";
		public static final String BK_PNR = "PNR";
		public static final String BK_BALANCE_DUE = "BalanceDue";
		public static final String BK_TOTAL_COST = "TotalCost";
		public static final String BK_HOLD_TIME_LIMIT = "HoldTimeLimit";
		public static final String BK_SELL_KEY = "SellKey";
		public static final String BK_BOOKING_NUMBER = "BookingNumber"; 
		

		/**
		 * BOOKING_EXTRA_SERVICES TABLE
		 */
		public static final String TB_BOOKING_EXTRA_SERVICES = "BookingExtraServices";
		/**
		 * BookingExtraServices, BookingPassengers and BookingSSRs all carry PaxNo, the shared
		 * column name for a per-passenger number.
		 */
		public static final String BE_ID = "_id";
		public static final String BE_NAME = "Name";
		public static final String BE_FLIGHT_REFERENCE = "FlightReference";
		public static final String BE_PAX_NO = "PaxNo";
		public static final String BE_CODE = "Code";
		public static final String BE_AMOUNT = "Amount";
		public static final String BE_VAT = "Vat";
		public static final String BE_BOOKING_NUMBER = "BookingNumber";
		
		/**
		 * BOOKING_PASSENGERS TABLE
		 */
		public static final String TB_BOOKING_PASSENGERS = "BookingPassengers";
		public static final String BP_ID = "_id";
		public static final String BP_TITLE = "Title";
		/**
		 * The constant name and the stored column name differ here; queries use the stored value
		 * given on this line.
		 */
		public static final String BP_DOB = "MiddleName";
		public static final String BP_FIRSTNAME = "FirstName";
		public static final String BP_LASTNAME = "LastName";
		public static final String BP_TYPE = "Type";
		public static final String BP_PAX_NO = "PaxNo";
		public static final String BP_BOOKING_NUMBER = "BookingNumber";
		
		
		/**
		 * BOOKING_PRICING_INFOS TABLE
		 */
		public static final String TB_BOOKING_PRICING_INFOS = "BookingPricingInfos";
		public static final String BF_ID = "_id";
		public static final String BF_PAX_TYPE = "PaxType";
		public static final String BF_AMOUNT = "Amount";
		public static final String BF_CODE = "Code";
		public static final String BF_NAME = "Name";
		public static final String BF_BOOKING_NUMBER = "BookingNumber";
		
		/**
		 * BOOKING_ROUTES TABLE
		 */
		public static final String TB_BOOKING_ROUTES = "BookingRoutes";
		public static final String BR_ID = "_id";
		public static final String BR_DEPARTURE_AIRPORT = "DepartureAirport";
		public static final String BR_ARRIVAL_AIRPORT = "ArrivalAirport";
		public static final String BR_DEPARTURE_DATE = "DepartureDate";
		public static final String BR_ARRIVAL_DATE = "ArrivalDate";
		/**
		 * The constant is BR_FLIGHT_FEE, but the column it names is called "Fee", which is also
		 * the name of the TB_FEE table.
		 */
		public static final String BR_FLIGHT_FEE = "Fee";
		public static final String BR_TYPE = "Type";
		public static final String BR_BOOKING_NUMBER = "BookingNumber";
		
		
		/**
		 * BOOKING_SSRS TABLE
		 */
		public static final String TB_BOOKING_SSRS = "BookingSSRs";
		public static final String BS_ID = "_id";
		public static final String BS_FLIGHT_NUMBER = "FlightNumber";
		public static final String BS_CODE = "Code";
		public static final String BS_DETAIL = "Detail";
		public static final String BS_PAX_NO = "PaxNo";
		public static final String BS_NOTE = "Note";
		public static final String BS_BOOKING_NUMBER = "BookingNumber";
		
		/**
		 * BOOKING_TAXES_AND_FEES TABLE
		 */
		public static final String TB_BOOKING_TAXES_AND_FEES = "BookingTaxesAndFees";
		/**
		 * BookingTaxesAndFees holds per passenger type rows with a count (PaxCount) and a
		 * FareAmount, tied to a departure airport.
		 */
		public static final String BC_ID = "_id";
		public static final String BC_FARE_AMOUNT = "FareAmount";
		public static final String BC_PAX_COUNT = "PaxCount";
		public static final String BC_PAX_TYPE = "PaxType";
		public static final String BC_DEPARTURE_AIRPORT = "DepartureAirport";
		public static final String BC_BOOKING_NUMBER = "BookingNumber";
		
		/**
		 * BOOKING_TRAVEL_INFOS TABLE
		 */
		public static final String TB_BOOKING_TRAVEL_INFOS = "BookingTravelInfos";
		/**
		 * BookingTravelInfos repeats DepartureAirport, DepartureDate and ArrivalDate with the same
		 * names used in BookingRoutes.
		 */
		public static final String BT_ID = "_id";
		public static final String BT_CLASS = "Class";
		public static final String BT_FLIGHT_NUMBER = "FlightNumber";
		public static final String BT_ARRIVAL_AIRPORT_CODE = "ArrivalAirportCode";
		public static final String BT_DEPARTURE_AIRPORT = "DepartureAirport";
		public static final String BT_DEPARTURE_AIRPORT_CODE = "DepartureAirportCode";
		public static final String BT_DEPARTURE_DATE = "DepartureDate";
		public static final String BT_ARRIVAL_DATE = "ArrivalDate";
		public static final String BT_EQUIPMENT_TYPE = "EquipmentType";
		public static final String BT_SEATS = "Seats";
		public static final String BT_BOOKING_NUMBER = "BookingNumber";
		
		
		/**
		 * TABLE BOOKING SEAT
		 */
		public static final String TB_BOOKING_SEATS = "BookingSeats";
		/**
		 * BookingSeats names its passenger link PassengerNumber and its flight FlightNumber, not
		 * PaxNo as the other booking tables do.
		 */
		public static final String BSEAT_ID = "_id";
		public static final String BSEAT_PASSENGER = "Passenger";
		public static final String BSEAT_SEATNUMBER = "SeatNumber";
		public static final String BSEAT_PREMIUM = "Premium";
		public static final String BSEAT_ORIGIN = "Origin";
		public static final String BSEAT_DESTINATION = "Destination";
		public static final String BSEAT_FLIGHTNUMBER = "FlightNumber";
		public static final String BSEAT_PASSENGERNUMBER = "PassengerNumber";
		public static final String BSEAT_BOOKING_NUMBER = "BookingNumber";
	}
}
